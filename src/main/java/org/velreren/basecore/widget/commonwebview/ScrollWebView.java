/*
 * Lets the user pull a WebView down past its top edge: the page slides down at a damped rate, an
 * optional header TextView is shown, and on release the page animates back. onTouchEvent and
 * overScrollBy both send vertical deltas into handleScrollDelta, which owns the headVisible and
 * pullOffset state and sets the translations. While the header is shown, move events are consumed
 * and the scroll is held at the top. Two framework calls that can fail on some devices are wrapped
 * so they do not throw.
 */
package org.velreren.basecore.widget.commonwebview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.TextView;

import app.debuglog.DebugLog;
import app.lite.ui.PassportUtils;
import app.webview.bridge.TranslateUpdateListener;

public class ScrollWebView extends WebView {
    private static final String TAG = "ScrollWebView";

    /**
     * Gesture state reset at each ACTION_DOWN; touchReleased stops further pull handling after UP
     * or CANCEL until the next DOWN.
     */
    public int lastTouchY;
    public int pullOffset = 0;
    public int headTextHeight = 0;
    public boolean scrollEnabled = true;
    public boolean headVisible = false;
    public boolean touchReleased = false;
    public boolean overScrollPending = false;
    public boolean headTranslationEnabled = true;
    public TextView headView;
    public ValueAnimator scrollAnimator;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Caches the header's line height plus twice its top padding; it is computed again only while
     * the cache is zero or less, and it needs headView to be set.
     */
    private int getHeadTextHeight() {
        if (this.headTextHeight <= 0) {
            Paint p = new Paint();
            p.setTextSize(this.headView.getTextSize());
            p.setTypeface(this.headView.getTypeface());
            Paint.FontMetricsInt fm = p.getFontMetricsInt();
            this.headTextHeight = fm.descent - fm.ascent + this.headView.getPaddingTop() * 2;
        }
        return this.headTextHeight;
    }

    @Override
    public boolean isPrivateBrowsingEnabled() {
        // A NullPointerException from the platform call is logged and read as "not private".
        try {
            return super.isPrivateBrowsingEnabled();
        } catch (NullPointerException ex) {
            DebugLog.error(TAG, "isPrivateBrowsingEnabled null ptr");
            return false;
        }
    }

    /**
     * During a drag this also feeds the scroll delta into the pull state, and when the header is
     * shown it replaces deltaY with -scrollY so the WebView's scroll lands back on 0.
     */
    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (!this.scrollEnabled) {
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
        if (!this.touchReleased) {
            handleScrollDelta(deltaY);
            if (this.headVisible) {
                deltaY = scrollY * -1;
            }
        }
        // Set when a move closed the header; the next scroll is also snapped to the top, once, so
        // the page does not jump by the delta it did not get.
        if (this.overScrollPending) {
            this.overScrollPending = false;
            deltaY = scrollY * -1;
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    /**
     * Errors thrown by the platform are reported and not rethrown.
     */
    @Override
    public void setOverScrollMode(int mode) {
        try {
            super.setOverScrollMode(mode);
        } catch (Throwable ex) {
            PassportUtils.reportThrowable(ex);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.scrollEnabled) {
            return super.onTouchEvent(event);
        }

        // Each new gesture starts with no pull and the header state cleared.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.headVisible = false;
            this.pullOffset = 0;
            this.touchReleased = false;
            this.lastTouchY = (int) event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (this.headVisible) {
                // Same damped offset as the drag, for example pullOffset -70 gives 19, so the
                // return animation starts where the page currently sits.
                int offset = Math.abs((int) (((double) this.pullOffset) / 3.5d + 0.5d));
                if (this.scrollAnimator == null) {
                    this.scrollAnimator = new ValueAnimator();
                    // The listener is added once, when the animator is created, and reused across
                    // gestures.
                    this.scrollAnimator.addUpdateListener(new TranslateUpdateListener(this));
                }
                // Reuses one animator, counting from the current offset to 0 over 200 ms with
                // deceleration.
                this.scrollAnimator.setIntValues(new int[]{offset, 0});
                this.scrollAnimator.setDuration(200);
                this.scrollAnimator.setInterpolator(new DecelerateInterpolator());
                this.scrollAnimator.start();
                if (this.headTranslationEnabled && this.headView != null) {
                    this.headView.setTranslationY(0.0f);
                }
            }
            this.touchReleased = true;
        }
        // Only a move with the header already showing is handled here; other moves reach the
        // WebView's own scrolling.
        if (!this.touchReleased && event.getAction() == MotionEvent.ACTION_MOVE && this.headVisible) {
            handleScrollDelta(this.lastTouchY - ((int) event.getY()));
            this.lastTouchY = (int) event.getY();
            // The pull is still active, so the event is consumed and the WebView never scrolls
            // under it.
            if (this.headVisible) {
                return true;
            }
            this.overScrollPending = true;
        }
        // Kept up to date on every event so the next move's delta is measured from this position.
        this.lastTouchY = (int) event.getY();
        return super.onTouchEvent(event);
    }

    /**
     * Takes a delta where negative means the finger moved down; pullOffset adds up these deltas
     * while the header is shown, so it is zero or negative during a pull.
     */
    public final void handleScrollDelta(int offset) {
        // Scrolling to above the page's top edge starts the pull-down state.
        if (getScrollY() + offset < 0) {
            if (!this.headVisible) {
                if (this.headView != null) {
                    this.headView.setVisibility(View.VISIBLE);
                }
                DebugLog.verbose(TAG, "show head view");
            }
            this.headVisible = true;
        } else if (this.pullOffset > 0) {
            if (this.headVisible) {
                if (this.headView != null) {
                    this.headView.setVisibility(View.GONE);
                }
                DebugLog.verbose(TAG, "hide head view");
            }
            this.headVisible = false;
        }
        if (this.headVisible) {
            this.pullOffset += offset;
            // A positive total means the pull has been fully undone; the translation is left alone
            // and the next call hides the header.
            if (this.pullOffset > 0) {
                return;
            }
            // Divides by 3.5 to damp the pull, for example pullOffset -70 gives -19.5 before the
            // int cast, so the page moves down 19 px.
            int realOffset = Math.abs((int) (((double) this.pullOffset) / 3.5d + 0.5d));
            setTranslationY((float) realOffset);
            // After the page has moved past the header's height, the header moves down by half of
            // the extra distance; with a header height of 60 and an offset of 100 it moves 20 px.
            if (this.headTranslationEnabled && this.headView != null && realOffset >= getHeadTextHeight()) {
                this.headView.setTranslationY((realOffset - getHeadTextHeight()) / 2.0f);
                return;
            }
            return;
        }
        // With no pull active, both the page and the header go back to their rest position.
        setTranslationY(0.0f);
        if (this.headTranslationEnabled && this.headView != null) {
            this.headView.setTranslationY(0.0f);
        }
    }

    public void setHeadView(TextView view) {
        this.headView = view;
    }

    public void setScrollEnable(boolean enable) {
        this.scrollEnabled = enable;
    }
}

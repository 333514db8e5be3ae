/*
 * Gives a ScrollView a pull-down effect. When the user drags down at the top of the scroll range,
 * its content child slides down at half the finger's speed and a separately supplied header is
 * stretched at a quarter; both are put back on release with a short animation. onFinishInflate
 * takes the first child as the content and setHeader supplies the header. onInterceptTouchEvent
 * records the down position and the header's resting bottom before onTouchEvent moves anything, so
 * the header must be set before the first touch.
 */
package com.iqiyi.beat.flexible;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import app.common.util.ScreenUtils;

public final class PullScrollView extends ScrollView {
    /**
     * Y of the reference touch point. Move distances are measured from it, and it is reset on
     * ACTION_DOWN and when the view first returns to the top.
     */
    public float lastY;
    public View header;
    public View content;
    public boolean pulling;
    /**
     * True while a pull owns the gesture; it makes onTouchEvent return true instead of handing the
     * event to ScrollView.
     */
    public boolean overscrolled;
    /**
     * Set by onScrollChanged when the scroll position reaches zero, so the next move can take a
     * fresh reference point.
     */
    public boolean atTop;
    /**
     * headerBottom is the header's resting bottom, captured on ACTION_DOWN; currentBottom is the
     * stretched bottom during a pull.
     */
    public int headerBottom;
    public int currentBottom;
    /**
     * Minimum gap in pixels that must remain between the stretched header bottom and the moved
     * content top; moves that would break it are skipped.
     */
    public final int threshold;
    /**
     * Content bounds saved at the start of a pull. Empty means no pull has moved the content yet,
     * and it is emptied again after release.
     */
    public final Rect contentRect;
    public TurnListener turnListener;
    /**
     * Direction taken from the first move at the top; NORMAL means not yet decided.
     */
    public PullState state;

    public final void setHeader( View header) {
        this.header = header;
    }

    public final void setOnTurnListener(TurnListener listener) {
        turnListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (content != null) {
            int action = event.getAction();
            // Every action other than up and cancel goes through the move branch, but only
            // ACTION_MOVE does any work there.
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                if (action == MotionEvent.ACTION_MOVE) {
                    // At the top the direction is decided again on each move. After a scroll back
                    // to the top, the reference point restarts here so the pull counts from zero.
                    if (getScrollY() == 0) {
                        state = PullState.NORMAL;
                        if (atTop) {
                            atTop = false;
                            lastY = event.getY();
                        }
                    }

                    float y = (float) 0;
                    float dpY = event.getY() - lastY;
                    float tmp = dpY;
                    if (dpY < y && state == PullState.NORMAL) {
                        PullState newState = PullState.UP;
                        state = PullState.NORMAL;
                        state = newState;
                    } else if (dpY > y && state == PullState.NORMAL) {
                        PullState newState = PullState.DOWN;
                        state = PullState.NORMAL;
                        state = newState;
                    }

                    // Upward moves never pull. A downward pull begins only once the drag distance
                    // reaches the scroll offset, and tmp is then clamped at zero so a reversal
                    // cannot lift the content above its saved place.
                    if (state == PullState.UP) {
                        if (dpY < (float) 0) {
                            tmp = dpY;
                        } else {
                            tmp = 0.0F;
                        }

                        pulling = false;
                        overscrolled = false;
                    } else if (state == PullState.DOWN) {
                        if (getScrollY() <= dpY) {
                            overscrolled = true;
                            pulling = true;
                        }

                        if (dpY < (float) 0) {
                            tmp = 0.0F;
                        } else {
                            tmp = dpY;
                        }
                    } else {
                        tmp = dpY;
                    }

                    if (pulling) {
                        // Remember where the content was before it is moved
                        if (contentRect.isEmpty()) {
                            Rect rect = contentRect;
                            int left = content.getLeft();
                            int top = content.getTop();
                            int right = content.getRight();
                            rect.set(left, top, right, content.getBottom());
                        }

                        // The header grows at half the speed of the content
                        currentBottom = (int) ((float) headerBottom + tmp * 0.5F * 0.5F);
                        int contentNewTop = (int) ((float) contentRect.top + tmp * 0.5F);
                        int contentNewBottom = (int) ((float) contentRect.bottom + tmp * 0.5F);
                        // With headerBottom 600, tmp 200 and contentRect.top 300, currentBottom is
                        // 600 + 50 = 650 and the new content top is 400. If threshold were 140
                        // pixels, 400 <= 510 holds, so both views are laid out at the new
                        // positions.
                        if (contentNewTop <= currentBottom - threshold) {
                            content.layout(contentRect.left, contentNewTop, contentRect.right, contentNewBottom);
                            header.layout(header.getLeft(), 0, header.getRight(), currentBottom);
                        }
                    }
                }
            } else {
                // Only a release that ends an active pull with saved content bounds needs
                // restoring.
                if (!contentRect.isEmpty() && pulling) {
                    handled = true;
                }

                if (handled) {
                    // Animate header and content back to their original positions
                    float toY = 0;
                    float fromY = Math.abs(toY);
                    TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, fromY, toY);
                    animation.setDuration(200L);
                    header.startAnimation(animation);
                    // Layout is reset at once; the animation only covers the visual jump.
                    header.layout(header.getLeft(), 0, header.getRight(), headerBottom);

                    // Runs from the content's current top toward its saved top over 200 ms. The
                    // bounds are then cleared so the next pull captures fresh ones.
                    animation = new TranslateAnimation(0.0F, 0.0F, (float) content.getTop(), (float) contentRect.top);
                    animation.setDuration(200L);
                    content.startAnimation(animation);
                    content.layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
                    contentRect.setEmpty();
                }

                if (getScrollY() == 0) {
                    state = PullState.NORMAL;
                }

                pulling = false;
                overscrolled = false;
            }
        }

        // overscrolled short-circuits the superclass call, so ScrollView neither scrolls nor sees
        // the events while a pull is active.
        return overscrolled || super.onTouchEvent(event);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // Only the first child is treated as the movable content; without children the touch
            // handling is skipped.
            content = getChildAt(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
            View header = this.header;

            // Captured on every down, so each pull stretches from the header's bottom at that
            // moment.
            currentBottom = (headerBottom = header.getBottom());
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        Integer scrollY = getScrollY();

        // Reaching the top by scrolling flags atTop for the next ACTION_MOVE.
        if (scrollY == 0) {
            atTop = true;
        }
    }

    public PullScrollView(Context context) {
        super(context);
        ScreenUtils.dp2px(260);
        threshold = ScreenUtils.dp2px(140);
        contentRect = new Rect();
        state = PullState.NORMAL;
        // Turns off the platform's overscroll effect, leaving the pull as the only edge effect.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public PullScrollView(Context context, AttributeSet set) {
        super(context, set);
        ScreenUtils.dp2px(260);
        threshold = ScreenUtils.dp2px(140);
        contentRect = new Rect();
        state = PullState.NORMAL;
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public PullScrollView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        ScreenUtils.dp2px(260);
        threshold = ScreenUtils.dp2px(140);
        contentRect = new Rect();
        state = PullState.NORMAL;
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public enum PullState {
        UP,
        DOWN,
        NORMAL
    }

    public interface TurnListener {
    }
}

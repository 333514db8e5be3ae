/*
 * Extends WebView with a pull-down header that triggers a reload, plus cooperation with scrolling
 * ancestors. When a drag would move the content above its top, scrollHeadBy shows headView and
 * translates the whole view by the accumulated drag divided by 3.5. On release, an animator runs
 * from that offset back to 0 and pushCallback.onReload is called. onTouchEvent and overScrollBy
 * both feed scrollHeadBy and share headShown, scrollOffset, touchEnded and reloadPending;
 * ACTION_DOWN resets the first three. With fitSideScroll, the nearest scrolling ancestor is kept
 * from intercepting while the page scrolls, and is released when the page hits a horizontal edge.
 */
package com.iqiyi.webcontainer.webview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.web.timing.TranslationListener;
import app.debuglog.DebugLog;
import app.lite.ui.PassportUtils;

import org.velreren.basecore.widget.ViewPager;

public class MyScrollWebView extends WebView {
    public boolean scrollEnabled = true;
    public boolean mayBeRedirect = false;
    /**
     * Cached height of headView's text box; 0 means not computed yet.
     */
    public int headTextHeight = 0;
    public TextView headView;
    // 是否能显示headView
    public boolean headShown = false;
    /**
     * When true, headView is shifted down once the pull passes its text height.
     */
    public boolean headFollowsScroll = true;
    /**
     * Set on ACTION_UP or ACTION_CANCEL, so overscrolls after the release no longer drive the
     * header.
     */
    public boolean touchEnded = false;
    /**
     * Set when a drag closes the header mid-gesture; the next overScrollBy consumes it.
     */
    public boolean reloadPending = false;
    public PushCallback pushCallback;

    public ValueAnimator overScrollAnimator;

    public void setFitSideScrollEnable(boolean enable) {
        this.fitSideScroll = enable;
    }

    /**
     * When true, page scrolling keeps scrolling ancestors from intercepting touches until the page
     * reaches a horizontal edge.
     */
    public boolean fitSideScroll = false;

    public MyScrollWebView(Context context) {
        super(context);
        initSetting();
    }

    private void initSetting() {
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    public void setOverScrollMode(int overscrollMode) {
        // Failures from the platform call are reported instead of thrown, so construction through
        // initSetting continues.
        try {
            super.setOverScrollMode(overscrollMode);
        } catch (Throwable e) {
            PassportUtils.reportThrowable(e);
        }
    }

    public MyScrollWebView(Context context, AttributeSet attr) {
        super(context, attr);
        initSetting();
    }

    public MyScrollWebView(Context context, AttributeSet attr, int defErrText) {
        super(context, attr, defErrText);
        initSetting();
    }

    public void setHeadView(TextView mHeadView) {
        headView = mHeadView;
    }

    public void setPushCallback(PushCallback callback) {
        pushCallback = callback;
    }

    /**
     * Drag accumulated in pixels while the header shows; negative values mean the content is
     * pulled down.
     */
    public int scrollOffset = 0;
    /**
     * Last seen touch Y, refreshed on every event so moves are measured incrementally.
     */
    public int touchStartY;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every touch event clears mayBeRedirect, even when scrolling is disabled.
        setMayBeRedirect(false);

        if (!scrollEnabled) {
            return super.onTouchEvent(ev);
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            headShown = false;
            scrollOffset = 0;
            touchEnded = false;
            touchStartY = (int) ev.getY();
        }


        if (!touchEnded && ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (headShown) {
                // A finger moving down gives a negative offset, e.g. y from 300 to 320 yields -20,
                // which deepens the pull.
                int offset = touchStartY - (int) ev.getY();
                touchStartY = (int) ev.getY();
                scrollHeadBy(offset);
                if (headShown) {
                    return true;
                } else {
                    // The drag closed the header, so the next overScrollBy snaps the vertical
                    // scroll back.
                    reloadPending = true;
                }
            } else if (fitSideScroll && 0 == scrollOffset) {
                //如果正在滑动时不应该被parent拦截,应该请求parent调用onInterceptTouchEventment
                ViewParent vp = findScrollParent(this);
                if (null != vp) {
                    // While nothing is pulled, the page keeps the gesture; onOverScrolled hands it
                    // back when the page is clamped horizontally.
                    vp.requestDisallowInterceptTouchEvent(true);
                }
                return super.onTouchEvent(ev);
            }
        }
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (headShown) {
                // Same damping as scrollHeadBy: scrollOffset -70 gives -70 / 3.5 + 0.5 = -19.5,
                // cast to -19, absolute value 19. The animator is created once and reused, with a
                // listener built around this view.
                int distance = Math.abs((int) (scrollOffset / 3.5 + 0.5));

                if (null == overScrollAnimator) {
                    overScrollAnimator = new ValueAnimator();
                    overScrollAnimator.addUpdateListener(new TranslationListener(this));
                }
                overScrollAnimator.setIntValues(distance, 0);
                overScrollAnimator.setDuration(200);
                overScrollAnimator.setInterpolator(new DecelerateInterpolator());
                overScrollAnimator.start();
                if (headFollowsScroll && null != headView) {
                    headView.setTranslationY(0);
                }
                // The reload fires whenever the header was showing at release, whatever the pull
                // distance; headShown stays true until the next ACTION_DOWN.
                if (null != pushCallback) {
                    pushCallback.onReload();
                }
            }
            touchEnded = true;
        }
        touchStartY = (int) ev.getY();
        return super.onTouchEvent(ev);
    }

    /**
     * Shows headView when scrollY plus the delta would go above the top, and hides it once a shown
     * pull has returned past zero. While shown, the delta accumulates into scrollOffset and the
     * view translates by the damped offset; a positive total returns without moving anything. When
     * hidden, both translations reset to 0.
     */
    public final void scrollHeadBy(int deltaY) {
        if (getScrollY() + deltaY < 0) {
            if (!headShown) {
                if (null != headView) {
                    headView.setVisibility(View.VISIBLE);
                }
                DebugLog.verbose("ScrollWebView", "show head view");
            }
            headShown = true;
        } else if (scrollOffset > 0 && headShown) {
            if (null != headView) {
                headView.setVisibility(View.GONE);
            }
            DebugLog.verbose("ScrollWebView", "hide head view");
            headShown = false;
        }
        int killOffset;
        if (headShown) {
            scrollOffset += deltaY;
            if (scrollOffset > 0) {
                return;
            }
            killOffset = Math.abs((int) (scrollOffset / 3.5 + 0.5));
            setTranslationY(killOffset);
            if (headFollowsScroll && null != headView) {
                // The header moves by half the excess: killOffset 60 with a text height of 40
                // shifts it (60 - 40) / 2 = 10px.
                if (killOffset >= getHeadTextHeight()) {
                    headView.setTranslationY((killOffset - getHeadTextHeight()) / 2f);
                }
            }
        } else {
            setTranslationY(0);
            if (headFollowsScroll && null != headView) {
                headView.setTranslationY(0f);
            }
        }
    }

    /**
     * Computed once from headView's text size, typeface and twice its top padding; it needs
     * headView non-null, which every caller checks first.
     */
    private int getHeadTextHeight() {
        if (headTextHeight <= 0) {
            Paint p = new Paint();
            p.setTextSize(headView.getTextSize());
            p.setTypeface(headView.getTypeface());
            Paint.FontMetricsInt fm = p.getFontMetricsInt();
            headTextHeight = headView.getPaddingTop() * 2 + fm.descent - fm.ascent;
        }
        return headTextHeight;
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnabled = scrollEnable;
    }

    /**
     * Walks up the ancestors and returns the first ViewPager, AbsListView, ScrollView or
     * HorizontalScrollView. A parent that is not a View ends the walk and is itself returned, so
     * the result is null only when a view on the path has no parent.
     */
    public final ViewParent findScrollParent(View view) {
        ViewParent vp = view.getParent();
        if (null == vp) {
            return null;
        } else if (vp instanceof ViewPager) {
            return vp;
        } else if (vp instanceof AbsListView) {
            return vp;
        } else if (vp instanceof ScrollView) {
            return vp;
        } else if (vp instanceof HorizontalScrollView) {
            return vp;
        } else if (vp instanceof View) {
            return findScrollParent((View) vp);
        }
        return vp;

    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // The page hit a horizontal edge, so the ancestor may intercept again and take the swipe.
        if (clampedX) {
            ViewParent sp = findScrollParent(this);
            if (null != sp) {
                sp.requestDisallowInterceptTouchEvent(false);
            }
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }


    @Override
    public boolean overScrollBy(int deltaX, int deltaY,
                                int scrollX, int scrollY,
                                int scrollRangeX, int scrollRangeY,
                                int maxOverScrollX, int maxOverScrollY,
                                boolean isTouchEvent) {
        // Default handling when the pull is disabled, or in side-scroll mode when the page is
        // scrolled horizontally.
        if (!scrollEnabled || (fitSideScroll && scrollX > 0)) {
            return super.overScrollBy(deltaX, deltaY,
                    scrollX, scrollY,
                    scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
        // During a gesture each vertical delta also drives the header. While the header shows, the
        // delta becomes -scrollRangeY, which sends the new scroll position to the top or beyond,
        // where the superclass clamps it.
        if (!touchEnded) {
            scrollHeadBy(deltaY);
            if (headShown) {
                deltaY = -1 * scrollRangeY;
            }
        }
        if (reloadPending) {
            deltaY = -1 * scrollRangeY;
            reloadPending = false;
        }
        return super.overScrollBy(deltaX, deltaY,
                scrollX, scrollY,
                scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public void setMayBeRedirect(boolean mayBeRedirect) {
        this.mayBeRedirect = mayBeRedirect;
    }

    public interface PushCallback {
        void onReload();
    }
}

/*
 * Lets a scrollable first child keep gestures that run along the axis of the nearest enclosing
 * ViewPager2, and hands the others to the pager. On ACTION_DOWN it records the start point and
 * stops the parent from intercepting. On ACTION_MOVE, once the weighted movement passes the touch
 * slop, it keeps blocking only if the gesture runs along the pager's axis and the child can still
 * scroll that way. If there is no ViewPager2 ancestor, or the child cannot scroll either way,
 * events go to FrameLayout unchanged.
 */
package com.iqiyi.beat.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import kotlin.jvm.internal.Intrinsics;

public final class NestedScrollableHost extends FrameLayout {
    /**
     * Position of the last ACTION_DOWN in this view's coordinates; each ACTION_MOVE measures its
     * deltas from here and from initialY.
     */
    public float initialX;

    public float initialY;

    /**
     * Set by both constructors from the platform's scaled touch slop; smaller movements never
     * change the interception decision.
     */
    public int touchSlop;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        Intrinsics.checkNotNullParameter(e, "e");
        ViewPager2 parentViewPager = getParentViewPager();
        if (parentViewPager != null) {
            int orientation = parentViewPager.getOrientation();
            // A child that cannot scroll either way along the pager's axis has nothing to protect,
            // so the pager is left free to take the gesture.
            if (!canScroll(orientation, -1.0f) && !canScroll(orientation, 1.0f)) {
                return super.onInterceptTouchEvent(e);
            }
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                this.initialX = e.getX();
                this.initialY = e.getY();
                // Blocking right at the down event stops the pager from stealing the gesture
                // before its direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
            } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
                boolean horizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL;
                float dx = e.getX() - this.initialX;
                float dy = e.getY() - this.initialY;
                // movement along the pager's own axis counts half, so the child wins close calls
                float scaledDx = Math.abs(dx) * (horizontal ? 0.5f : 1.0f);
                // Example with a horizontal pager: dx=30 and dy=20 give scaledDx=15 and
                // scaledDy=20. With a slop of 16 the gesture counts as crossing the pager's axis,
                // so parents may intercept. dx=40 and dy=5 give 20 and 5, so the child is asked
                // about dx.
                float scaledDy = Math.abs(dy) * (horizontal ? 1.0f : 0.5f);
                float slop = (float) this.touchSlop;
                // While both weighted distances stay within the slop, the block set at ACTION_DOWN
                // stays in place.
                if (scaledDx > slop || scaledDy > slop) {
                    // Perpendicular gestures, and parallel ones the child cannot continue, fall to
                    // the else branch and let ancestors intercept again.
                    if (horizontal != (scaledDy > scaledDx) && canScroll(orientation, horizontal ? dx : dy)) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
        }
        // The method only steers the parent's interception; this frame's own result is always
        // FrameLayout's.
        return super.onInterceptTouchEvent(e);
    }

    public NestedScrollableHost(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        Intrinsics.checkNotNullExpressionValue(configuration, "ViewConfiguration.get(context)");
        this.touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Only child index 0 is consulted; any later children are ignored by canScroll.
     */
    private final View getChild() {
        if (getChildCount() > 0) {
            return getChildAt(0);
        }
        return null;
    }

    /**
     * Walks up the ancestors until it reaches a ViewPager2, or a parent that is not a View, in
     * which case it returns null.
     */
    private final ViewPager2 getParentViewPager() {
        ViewParent parent = getParent();
        if (!(parent instanceof View)) {
            parent = null;
        }
        while (true) {
            View view = (View) parent;
            if (view == null || view instanceof ViewPager2) {
                return (ViewPager2) view;
            }
            parent = view.getParent();
            if (!(parent instanceof View)) {
                parent = null;
            }
        }
    }

    /**
     * The direction is the negated sign of delta: a finger moving right (delta > 0) asks
     * canScrollHorizontally(-1). A delta of 0 gives direction 0. Orientation 0 is horizontal and 1
     * is vertical; any other value throws, and a missing child gives false.
     */
    public final boolean canScroll(int orientation, float delta) {
        int direction = -((int) Math.signum(delta));
        if (orientation == 0) {
            View child = getChild();
            if (child != null) {
                return child.canScrollHorizontally(direction);
            }
            return false;
        } else if (orientation == 1) {
            View child2 = getChild();
            if (child2 != null) {
                return child2.canScrollVertically(direction);
            }
            return false;
        } else {
            throw new IllegalArgumentException();
        }
    }

    public NestedScrollableHost(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        Intrinsics.checkNotNullExpressionValue(configuration, "ViewConfiguration.get(context)");
        this.touchSlop = configuration.getScaledTouchSlop();
    }
}

/*
 * Variant of SlidingOffLayout that starts a downward drag only when the gesture began inside the
 * bounds of canScrollView. isTouchInTitle decides on down whether the touch fell inside that
 * view's rectangle, keeps that answer for the following moves and clears it on up or cancel.
 * onInterceptTouchEvent captures the child after a downward move past the touch slop, and hands
 * events to the drag helper and intercepts only while that flag holds.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SlidingTitleOffLayout extends SlidingOffLayout {

    public SlidingTitleOffLayout(Context context) {
        this(context,null);
    }

    public SlidingTitleOffLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SlidingTitleOffLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * The bounds test uses strict comparisons, so a touch exactly on an edge counts as outside;
     * with canScrollView unset the result is false for the whole gesture.
     */
    public boolean isTouchInTitle(MotionEvent ev) {
        boolean isBeyondRect = false;
        switch (ev.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                touchInTitle = false;
                downY = ev.getY();
                if (canScrollView != null) {
                    isBeyondRect = canScrollView.getTop() < ev.getY() && canScrollView.getBottom() > ev.getY()
                            && canScrollView.getLeft() < ev.getX() && canScrollView.getRight() > ev.getX();
                    touchInTitle = isBeyondRect;
                    return isBeyondRect;
                }
                break;
            case MotionEvent.ACTION_UP :
            case MotionEvent.ACTION_CANCEL :
                touchInTitle = false;
                break;
            case MotionEvent.ACTION_MOVE :
                // Moves reuse the answer from the down, so leaving the area mid-gesture does not
                // stop a drag.
                return touchInTitle;
        }

        return isBeyondRect;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enabled) {
            return super.onInterceptTouchEvent(ev);
        }

        boolean handled = false;
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            resetTouch();

        }

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < ev.getPointerCount(); i++) {
                    if (ev.getPointerId(i) != activePointerId) {
                        continue;
                    }
                    float diff = ev.getY(i) - downY;

                    // Unlike the parent class, scrollable content is not checked here; starting
                    // inside canScrollView is what allows the drag.
                    if (diff > touchSlop && isTouchInTitle(ev)) {
                        dragState = 1;
                        dragHelper.captureChildView(slidingView, activePointerId);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetTouch();
                break;
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                activePointerId = ev.getPointerId(0);
                break;
        }
        // For a gesture that did not start inside canScrollView, the helper never sees its events
        // and nothing is intercepted.
        if (isTouchInTitle(ev)) {
            dragHelper.shouldInterceptTouchEvent(ev);
            handled = dragState == 1;
        }
        return handled;
    }

}

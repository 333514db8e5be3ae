/*
 * List view meant to sit inside a ViewPager2. On every touch event it decides whether the pager
 * may take over the gesture, then hands the event to normal RecyclerView handling. The down point
 * is kept in startX and startY and compared with later points.
 */
package com.iqiyi.beat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public final class HorizontalRecyclerView extends RecyclerView {
    public float startX;
    public float startY;

    public HorizontalRecyclerView(Context context) {
        this(context, null);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Walks up the parent chain until it finds a ViewPager2; this assumes the view sits somewhere
     * inside one.
     */
    private final ViewGroup getViewpagerParent() {
        ViewParent parent = getParent();
        while (!(parent instanceof ViewPager2)) {
            parent = parent.getParent();
        }
        return (ViewGroup) parent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        Integer num;
        if (motionEvent != null) {
            num = Integer.valueOf(motionEvent.getActionMasked());
        } else {
            num = null;
        }
        // Action 0 is ACTION_DOWN: record the start point and keep the pager from intercepting.
        if (num != null && num.intValue() == 0) {
            this.startX = motionEvent.getX();
            this.startY = motionEvent.getY();
            getViewpagerParent().requestDisallowInterceptTouchEvent(true);
        } else if (num == null || num.intValue() == 1 || num.intValue() == 3) {
            getViewpagerParent().requestDisallowInterceptTouchEvent(false);
            this.startX = 0.0f;
            this.startY = 0.0f;
        } else {
            // For other actions, such as a move 30 px across and 10 px down from the start, the
            // larger horizontal distance keeps the pager out; equal distances also count as
            // horizontal.
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            // Keep the touch from the pager while the move is mostly horizontal
            if (Math.abs(x - this.startX) >= Math.abs(y - this.startY)) {
                getViewpagerParent().requestDisallowInterceptTouchEvent(true);
            } else {
                getViewpagerParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }
}

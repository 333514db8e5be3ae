package com.iqiyi.beat.widgets.persistent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.iqiyi.beat.R;

/**
 * Outer list whose last item holds a pager of ChildRecyclerViews. Each child registers the pager
 * and the page container when it is attached; a downward fling that reaches the end of this list
 * goes on in the child list of the current page.
 */
public class ParentRecyclerView extends VelocityRecyclerView {
    private ViewPager innerViewPager;
    private ViewPager2 innerViewPager2;
    private View childPagerContainer;

    public ParentRecyclerView(Context context) {
        this(context, null);
    }

    public ParentRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParentRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInnerViewPager(@Nullable ViewPager viewPager) {
        innerViewPager = viewPager;
    }

    public void setInnerViewPager2(@Nullable ViewPager2 viewPager2) {
        innerViewPager2 = viewPager2;
    }

    public void setChildPagerContainer(@Nullable View container) {
        childPagerContainer = container;
    }

    /** The ChildRecyclerView of the page on screen, found by the tag each child sets on its page. */
    @Nullable
    public ChildRecyclerView findCurrentChildRecyclerView() {
        View page = null;
        if (innerViewPager != null) {
            for (int i = 0; i < innerViewPager.getChildCount(); i++) {
                View child = innerViewPager.getChildAt(i);
                if (child.getLeft() - innerViewPager.getScrollX() == 0) {
                    page = child;
                    break;
                }
            }
        } else if (innerViewPager2 != null && innerViewPager2.getChildAt(0) instanceof RecyclerView) {
            RecyclerView.ViewHolder holder = ((RecyclerView) innerViewPager2.getChildAt(0))
                    .findViewHolderForAdapterPosition(innerViewPager2.getCurrentItem());
            page = holder == null ? null : holder.itemView;
        } else {
            page = childPagerContainer;
        }
        if (page instanceof ChildRecyclerView) {
            return (ChildRecyclerView) page;
        }
        Object tag = page == null ? null : page.getTag(R.id.tag_saved_child_recycler_view);
        return tag instanceof ChildRecyclerView ? (ChildRecyclerView) tag : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            resetTouchState();
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // This list reached its end while flinging down: the child list of the current page
        // takes the rest of the fling.
        if (state == SCROLL_STATE_IDLE && getVelocityY() > 0 && !canScrollVertically(1)) {
            ChildRecyclerView child = findCurrentChildRecyclerView();
            if (child != null) {
                child.fling(0, getVelocityY());
            }
            resetTouchState();
        }
    }
}

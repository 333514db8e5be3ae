package com.iqiyi.beat.banner;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal layout of a banner: one page a screen, scrolled page by page in scrollDuration ms;
 * loopEnabled lets the last page go on to the first.
 */
public class BannerLayoutManager extends LinearLayoutManager {
    public boolean loopEnabled;
    public int scrollDuration = 500;
    public int itemWidth;

    public BannerLayoutManager() {
        // LinearLayoutManager keeps no context, so none is needed here.
        super(null, RecyclerView.HORIZONTAL, false);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        View first = getChildAt(0);
        if (first != null) {
            itemWidth = first.getWidth();
        }
    }

    /** The page that shows now: the first one whose start is on screen. */
    public int getCurrentPosition() {
        int position = findFirstCompletelyVisibleItemPosition();
        return position == RecyclerView.NO_POSITION ? findFirstVisibleItemPosition() : position;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int calculateTimeForScrolling(int dx) {
                return Math.min(scrollDuration, super.calculateTimeForScrolling(dx));
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}

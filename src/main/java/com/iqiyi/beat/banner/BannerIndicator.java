package com.iqiyi.beat.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.banner.BannerIndicator2;

/**
 * The row of dots under a banner, one per page; its adapter makes the selected and unselected dots.
 */
public class BannerIndicator extends LinearLayout implements BannerIndicator2 {
    private IndicatorAdapter adapter;
    private int selected;

    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        selected = 0;
        refresh();
    }

    private void refresh() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            if (i == selected) {
                adapter.addSelectedCircle(this);
            } else {
                adapter.addUnselectedCircle(this);
            }
        }
    }

    @Override
    public void onPageScrolled(int offset, float pageOffset) {
    }

    @Override
    public void onPageSelected(int position) {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count > 0 && position >= 0) {
            selected = position % count;
            refresh();
        }
    }

    public abstract static class IndicatorAdapter {
        public abstract void addSelectedCircle(BannerIndicator parent);

        public abstract void addUnselectedCircle(BannerIndicator parent);

        public abstract int getCount();
    }
}

/*
 * ViewPager that pages over a fixed list of prebuilt EmotionView grids. The adapter adds a page's
 * view to the container when the page is instantiated and removes it when the page is destroyed.
 * Each view also serves as the pager's key for its page.
 */
package com.iqiyi.beat.emotion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class EmotionPagerView extends ViewPager {
    public EmotionPagerAdapter adapter;
    public int panelWidth = -1;
    public int panelHeight = -1;
    public int pageCount = 0;

    public EmotionPagerView(Context context) {
        this(context, null);
    }

    public EmotionPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class EmotionPagerAdapter extends PagerAdapter {

        public List<EmotionView> items;

        public EmotionPagerAdapter(List<EmotionView> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A plain identity check is enough because instantiateItem returns the page view
            // itself as the key.
            return object == view;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each view may have only one parent, so a list item that is already attached
            // elsewhere makes addView throw.
            container.addView(items.get(position));
            return items.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(items.get(position));
        }
    }
}

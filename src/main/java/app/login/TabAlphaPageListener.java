/*
 * Marks the selected tab by opacity: on each page selection, the tab at the matching index becomes
 * fully opaque and every other tab drops to 0.3.
 */
package app.login;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class TabAlphaPageListener implements ViewPager.OnPageChangeListener {
    public List<View> tabViews;

    public TabAlphaPageListener(List<View> views) {
        tabViews = views;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        for (int index = 0; index < tabViews.size(); index++) {
            // Tab indexes must match page positions; for example, three tabs with page 1 selected
            // give 0.3, 1, 0.3.
            tabViews.get(index).setAlpha(position == index ? 1 : 0.3f);
        }
    }
}

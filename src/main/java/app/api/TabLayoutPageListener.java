/*
 * Keeps a TabLayout in step with a ViewPager2: scroll callbacks move the tab position, state
 * changes record the last two scroll states, and page selection selects the matching tab. Each
 * callback does nothing once the weakly held TabLayout has been collected.
 */
package app.api;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;

public class TabLayoutPageListener extends ViewPager2.OnPageChangeCallback {

    public final WeakReference<TabLayout> tabLayoutRef;
    /**
     * Both states start idle, and each state change shifts them, so callbacks see the two most
     * recent states.
     */
    public int previousState;
    public int currentState;

    public TabLayoutPageListener(TabLayout tabLayout) {
        tabLayoutRef = new WeakReference<>(tabLayout);
        previousState = ViewPager2.SCROLL_STATE_IDLE;
        currentState = ViewPager2.SCROLL_STATE_IDLE;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        TabLayout tabLayout = tabLayoutRef.get();
        if (tabLayout != null) {



            // Forward the scroll offset to the tab layout; the flags depend on the last two scroll states.
            boolean updateIndicator = currentState != ViewPager2.SCROLL_STATE_SETTLING || previousState == ViewPager2.SCROLL_STATE_DRAGGING;
            // Example: settling straight after idle, as a jump with no drag does, gives false for
            // both flags, while settling after dragging gives true for both.
            boolean updateText = currentState != ViewPager2.SCROLL_STATE_SETTLING || previousState != ViewPager2.SCROLL_STATE_IDLE;


            tabLayout.setScrollPosition(position, positionOffset, updateIndicator, updateText);

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Shift before overwriting, or the older state is lost.
        previousState = currentState;
        currentState = state;
    }

    @Override
    public void onPageSelected(int position) {
        TabLayout tabLayout = tabLayoutRef.get();
        // The tab count check covers pages that have no tab.
        if (tabLayout != null && tabLayout.getSelectedTabPosition() != position
                && position < tabLayout.getTabCount()) {
            // Select the tab; the indicator flag is set only when idle
            // or when settling straight from idle.
            boolean updateIndicator =
                    currentState == ViewPager2.SCROLL_STATE_IDLE
                            || (currentState == ViewPager2.SCROLL_STATE_SETTLING
                            && previousState == ViewPager2.SCROLL_STATE_IDLE);

           tabLayout.selectTab(tabLayout.getTabAt(position), updateIndicator);

        }
    }



}

/*
 * Sets each tab's title when the TabLayoutMediator attaches. Positions 0, 1 and 3 get fixed string
 * resources. Position 2 depends on the pager's tab count.
 */
package app.recommend;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.iqiyi.beat.R;

import kotlin.jvm.internal.Intrinsics;

public final class TabTitleConfigurer implements TabLayoutMediator.TabConfigurationStrategy {
    public final CreateTabFragment fragment;

    public TabTitleConfigurer(CreateTabFragment createTabFragment) {
        this.fragment = createTabFragment;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int i) {
        Intrinsics.checkNotNullParameter(tab, "tab");
        if (i == 0) {
            tab.setText(this.fragment.getString(R.string.create_tab_recommend));
            return;
        }
        if (i == 1) {
            tab.setText(this.fragment.getString(R.string.create_tab_upnew));
        } else if (i != 2) {
            if (i != 3) {
                // Positions above 3 get no title.
                return;
            }
            tab.setText(this.fragment.getString(R.string.create_tab_attention));
        } else {
            // Four tabs, as set by ActivitiesObserver, give create_tab_sigle here. With three
            // tabs, position 2 is the last tab and takes create_tab_attention, the title position
            // 3 has in the four-tab layout.
            tab.setText(this.fragment.mAdapter.getTabCount() == 4 ? this.fragment.getString(R.string.create_tab_sigle) : this.fragment.getString(R.string.create_tab_attention));
        }
    }
}

/*
 * Sets the titles of the two tabs linked by a TabLayoutMediator: position 0 gets the first title,
 * position 1 the second, and any other position keeps its text.
 */
package app.recommend;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class TabTitleConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public static final TabTitleConfigurator INSTANCE = new TabTitleConfigurator();

    @Override  // com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
    public final void onConfigureTab(TabLayout.Tab tab, int i) {
        String text;
        if (i == 0) {
            text = "广场";
        } else if (i != 1) {
            return;
        } else {
            text = "关注";
        }
        tab.setText(text);
    }
}

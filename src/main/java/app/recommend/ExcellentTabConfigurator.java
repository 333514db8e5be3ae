/*
 * Sets the titles of the two tabs linked by a TabLayoutMediator: position 0 gets the first title
 * and position 1 gets the second.
 */
package app.recommend;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class ExcellentTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public static final ExcellentTabConfigurator INSTANCE = new ExcellentTabConfigurator();

    @Override  // com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
    public final void onConfigureTab(TabLayout.Tab tab, int i) {
        String text;
        if (i == 0) {
            text = "优秀Producer";
        } else if (i != 1) {
            return;
        } else {
            text = "知名Producer";
        }
        tab.setText(text);
    }
}

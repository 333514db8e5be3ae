/*
 * Shared, stateless tab labeller for the brand pager's TabLayoutMediator; position 0 gets the
 * first label and every other position the second.
 */
package app.brand;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.tabs.TabLayout;

public final class TabConfigurator implements com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy {
    public static final TabConfigurator INSTANCE = new TabConfigurator();

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        Intrinsics.checkNotNullParameter(tab, "tab");
        tab.setText(position == 0 ? (CharSequence) "作品" : (CharSequence) "成员");
    }
}

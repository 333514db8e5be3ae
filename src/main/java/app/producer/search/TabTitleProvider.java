/*
 * Titles tabs by position: 0 is "Beat", 1 is "Producer", and every other position gets the third
 * title; the shared INSTANCE holds no state.
 */
package app.producer.search;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.tabs.TabLayout;

public final class TabTitleProvider implements com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy {
    public static final TabTitleProvider INSTANCE = new TabTitleProvider();

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        Intrinsics.checkNotNullParameter(tab, "tab");
        String title = "Beat";
        // Position 2 and beyond, e.g. 5, all get the same third title.
        if (position != 0) {
            title = position == 1 ? "Producer" : "厂牌";
        }
        tab.setText(title);
    }
}

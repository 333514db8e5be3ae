/*
 * Labels the tabs of a TabLayoutMediator: position 0 gets the authorization-type title and
 * position 1 gets the comments title.
 */
package app.player;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.tabs.TabLayout;

public final class TabTitleBinder implements TabLayoutMediator.TabConfigurationStrategy {
    public static final TabTitleBinder INSTANCE = new TabTitleBinder();

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        Intrinsics.checkNotNullParameter(tab, "tab");
        // Any other position keeps the text the tab already has.
        if (position == 0) {
            tab.setText("授权类型");
        } else if (position == 1) {
            tab.setText("评论");
        }
    }
}

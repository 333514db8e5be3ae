package app.brand;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.tabs.TabLayout;

/**
 * Shared stateless tab titler: position 0 gets the first title, every other position the second.
 */
public final class TabConfigurator implements d.l.a.c.a0.d_2.b {
    public static final TabConfigurator INSTANCE = new TabConfigurator();

    @Override
    public final void a(TabLayout.Tab tab, int position) {
        Intrinsics.checkNotNullParameter(tab, "tab");
        tab.b(position == 0 ? (CharSequence) "作品" : (CharSequence) "成员");
    }
}

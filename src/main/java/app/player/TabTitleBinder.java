package app.player;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.tabs.TabLayout;

public final class TabTitleBinder implements d.l.a.c.a0.d_2.b {
    public static final TabTitleBinder INSTANCE = new TabTitleBinder();

    @Override // d.l.a.c.a0.d_2.b
    public final void a(TabLayout.g tab, int position) {
        Intrinsics.checkNotNullParameter(tab, "tab");
        // Only positions 0 and 1 get titles; any other tab keeps its existing text.
        if (position == 0) {
            tab.b("授权类型");
        } else if (position == 1) {
            tab.b("评论");
        }
    }
}

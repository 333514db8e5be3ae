package app.producer.search;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.tabs.TabLayout;

public final class TabTitleProvider implements d.l.a.c.a0.d_2.b {
    public static final TabTitleProvider INSTANCE = new TabTitleProvider();

    @Override
    public final void a(TabLayout.g tab, int i) {
        Intrinsics.checkNotNullParameter(tab, "tab");
        String str = "Beat";
        if (i != 0) {
            str = i == 1 ? "Producer" : "厂牌";
        }
        tab.b(str);
    }
}

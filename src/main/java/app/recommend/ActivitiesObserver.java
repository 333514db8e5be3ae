package app.recommend;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Once any activities arrive, switches the create tabs to four pages and rebuilds the tab mediator
 * so the titles and count match.
 */
public final class ActivitiesObserver<T> implements Observer {
    public final CreateTabFragment fragment;

    public ActivitiesObserver(CreateTabFragment createTabFragment) {
        this.fragment = createTabFragment;
    }

    @Override
    public void onChanged(Object o) {
        if (((ArrayList) o).size() > 0) {
            CreateTabFragment.TabPagerAdapter tabAdapter = CreateTabFragment.getTabAdapter(this.fragment);
            tabAdapter.tabCount = 4;
            // Stable item ids 0 to 3, one for each page.
            tabAdapter.itemIds = r0.n.d_2.f(new Long[]{0L, 1L, 2L, 3L});
            tabAdapter.notifyDataSetChanged();
            TabLayoutMediator tabMediator = this.fragment.tabMediator;
            if (tabMediator == null) {
                // tabMediator must already be set before this observer runs; otherwise this
                // throws.
                Intrinsics.throwUninitializedPropertyAccessException("tabLayoutMediator");
                throw null;
            }
            // Detach the mediator so it can be attached again with the new tab count.
            RecyclerView.Adapter adapter = tabMediator.d;
            if (adapter != null) {
                adapter.unregisterAdapterDataObserver(tabMediator.h);
                tabMediator.h = null;
            }
            TabLayout tabLayout = tabMediator.a;
            TabLayout.d_2 selectedListener = tabMediator.g;
            tabLayout.L.remove(selectedListener);
            ViewPager2 viewPager = tabMediator.b;
            TabLayoutMediator.TabLayoutOnPageChangeCallback pageChangeCallback = tabMediator.f;
            viewPager.h.a.remove(pageChangeCallback);
            tabMediator.g = null;
            tabMediator.f = null;
            tabMediator.d = null;
            // Clearing the attached flag lets a() attach again instead of throwing.
            tabMediator.e = false;
            TabLayoutMediator attachedMediator = this.fragment.tabMediator;
            if (attachedMediator == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tabLayoutMediator");
                throw null;
            }
            attachedMediator.a();
        }
    }
}

package app.recommend;

import androidx.lifecycle.Observer;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.Arrays;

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
            CreateTabFragment.TabPagerAdapter tabAdapter = this.fragment.mAdapter;
            tabAdapter.setTabCount(4);
            // Stable item ids 0 to 3, one for each page.
            tabAdapter.setItemIds(Arrays.asList(0L, 1L, 2L, 3L));
            tabAdapter.notifyDataSetChanged();
            TabLayoutMediator tabMediator = this.fragment.tabMediator;
            if (tabMediator == null) {
                // tabMediator must already be set before this observer runs; otherwise this
                // throws.
                Intrinsics.throwUninitializedPropertyAccessException("tabLayoutMediator");
                throw null;
            }
            // Detach the mediator so it can be attached again with the new tab count.
            tabMediator.detach();
            TabLayoutMediator attachedMediator = this.fragment.tabMediator;
            if (attachedMediator == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tabLayoutMediator");
                throw null;
            }
            attachedMediator.attach();
        }
    }
}

/*
 * Shows each new beat list in the BeatSearchFragment's category view. An empty list becomes the
 * error state if the view model reports an error and the empty state if not. A non-empty list is
 * shown with a no-more flag that is the inverse of hasMore.
 */
package app.producer.search;

import kotlin.jvm.internal.Intrinsics;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.BeatData;
import com.iqiyi.beat.ui.BaseStateLayout;
import com.iqiyi.beat.ui.widget.BeatCategoryView;

import java.util.ArrayList;

public final class SearchResultsObserver<T> implements androidx.lifecycle.Observer<ArrayList<BeatData>> {
    public final BeatSearchFragment fragment;

    public SearchResultsObserver(BeatSearchFragment beatSearchFragment) {
        this.fragment = beatSearchFragment;
    }

    @Override
    public final void onChanged(ArrayList<BeatData> it) {
        // An empty list never reaches showBeatData; only the view state changes.
        if (it.isEmpty()) {
            BeatSearchFragment beatSearchFragment = this.fragment;
            int i = BeatSearchFragment.DEFAULT_INDEX;
            if (beatSearchFragment.getViewModel().hasError) {
                ((BeatCategoryView) this.fragment.findCachedView(R.id.beat_category_view)).setState(BaseStateLayout.ViewState.ErrorState.INSTANCE);
                return;
            } else {
                ((BeatCategoryView) this.fragment.findCachedView(R.id.beat_category_view)).setState(BaseStateLayout.ViewState.EmptyState.INSTANCE);
                return;
            }
        }
        BeatCategoryView beatCategoryView = (BeatCategoryView) this.fragment.findCachedView(R.id.beat_category_view);
        Intrinsics.checkNotNullExpressionValue(it, "it");
        // e.g. hasMore false passes true, marking the end of the results.
        beatCategoryView.showBeatData(it, !this.fragment.getViewModel().hasMore);
    }
}

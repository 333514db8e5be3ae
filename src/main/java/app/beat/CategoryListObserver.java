/*
 * Reacts to each new beat list from the view model by switching BeatCategoryView between the
 * error, empty and content states. It holds the fragment to reach its cached views and its view
 * model.
 */
package app.beat;

import androidx.lifecycle.Observer;

import com.iqiyi.beat.R;
import com.iqiyi.beat.ui.BaseStateLayout;
import com.iqiyi.beat.ui.widget.BeatCategoryView;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryListObserver<T> implements Observer {

    public final BeatFragment fragment;

    public CategoryListObserver(BeatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        ArrayList data = (ArrayList) value;

        // An empty list shows the error state when the view model's hasError flag is set, and the
        // empty state otherwise.
        if (data.isEmpty()) {
            int defaultIndex = BeatFragment.DEFAULT_INDEX;
            if (fragment.getViewModel().hasError) {
                ((BeatCategoryView) fragment.findCachedView(R.id.beat_category_view))
                        .setState(BaseStateLayout.ViewState.ErrorState.INSTANCE);
            } else {
                ((BeatCategoryView) fragment.findCachedView(R.id.beat_category_view))
                        .setState(BaseStateLayout.ViewState.EmptyState.INSTANCE);
            }
        } else {
            BeatCategoryView beatCategoryView = (BeatCategoryView) fragment.findCachedView(
                    R.id.beat_category_view);
            Intrinsics.checkNotNullExpressionValue(data, "it");
            // The second argument is the inverse of hasMore, so it is true once no further page
            // remains.
            beatCategoryView.showBeatData(data, !fragment.getViewModel().hasMore);
        }
    }
}

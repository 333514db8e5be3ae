/*
 * Applies each new brand list from SearchBrandTabFragment's view model to its pull-to-refresh list
 * layout. It first ends any pending refresh or load-more, then picks the layout state from the
 * load-failed flag and the list size. Non-empty lists go to the fragment's brand adapter, and the
 * footer is set from the view model's has-more flag.
 */
package app.producer.search;

import kotlin.jvm.internal.Intrinsics;

import com.iqiyi.beat.R;
import com.iqiyi.beat.ui.BTStatePtrListLayout2;
import com.iqiyi.beat.ui.BaseStateLayout;

import java.util.ArrayList;

public final class BrandListObserver<T> implements androidx.lifecycle.Observer {
    public final SearchBrandTabFragment owner;

    public BrandListObserver(SearchBrandTabFragment searchBrandTabFragment) {
        this.owner = searchBrandTabFragment;
    }

    @Override
    public final void onChanged(Object o) {
        ArrayList it = (ArrayList) o;
        BaseStateLayout.ViewState.ContentState contentState = BaseStateLayout.ViewState.ContentState.INSTANCE;
        ((BTStatePtrListLayout2) this.owner.requireView().findViewById(R.id.statePtrList)).getPtrLayout().finishLoadMore(true);
        ((BTStatePtrListLayout2) this.owner.requireView().findViewById(R.id.statePtrList)).getPtrLayout().finishRefresh(true);
        // After a failed load, an empty list shows the error state, but a non-empty list still
        // shows content so the items held stay visible; after a successful load, an empty list
        // shows the empty state instead.
        if (this.owner.getViewModel().getLoadFailed()) {
            if (it.size() <= 0) {
                ((BTStatePtrListLayout2) this.owner.requireView().findViewById(R.id.statePtrList)).setState(BaseStateLayout.ViewState.ErrorState.INSTANCE);
            } else {
                ((BTStatePtrListLayout2) this.owner.requireView().findViewById(R.id.statePtrList)).setState(contentState);
                // The fragment must have created its adapter by now, or this throws.
                SearchBrandTabFragment.SearchBrandAdapter adapter = this.owner.mSearchBrandAdapter;
                if (adapter != null) {
                    Intrinsics.checkNotNullExpressionValue(it, "it");
                    adapter.setItems(it);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mSearchBrandAdapter");
                    throw null;
                }
            }
        } else if (it.size() <= 0) {
            ((BTStatePtrListLayout2) this.owner.requireView().findViewById(R.id.statePtrList)).setState(BaseStateLayout.ViewState.EmptyState.INSTANCE);
        } else {
            ((BTStatePtrListLayout2) this.owner.requireView().findViewById(R.id.statePtrList)).setState(contentState);
            SearchBrandTabFragment.SearchBrandAdapter adapter2 = this.owner.mSearchBrandAdapter;
            if (adapter2 != null) {
                Intrinsics.checkNotNullExpressionValue(it, "it");
                adapter2.setItems(it);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mSearchBrandAdapter");
                throw null;
            }
        }
        // The footer is touched only for non-empty lists. With no more pages it marks the end;
        // otherwise it reopens load-more, which an earlier end may have closed.
        if (it.size() > 0) {
            if (!this.owner.getViewModel().getHasMore()) {
                ((BTStatePtrListLayout2) this.owner.requireView().findViewById(R.id.statePtrList)).getPtrLayout().finishLoadMoreWithNoMoreData();
            } else {
                ((BTStatePtrListLayout2) this.owner.requireView().findViewById(R.id.statePtrList)).getPtrLayout().setNoMoreData(false);
            }
        }
    }
}

/*
 * Updates the recommend list screen when a new item list arrives. It ends any running refresh and
 * load-more, picks the layout state from the view model's error flag and the list size, and hands
 * non-empty lists to the adapter. It then sets the no-more-data footer from the view model's
 * hasMore flag.
 */
package app.recommend;

import androidx.lifecycle.Observer;

import com.iqiyi.beat.R;
import com.iqiyi.beat.ui.BTStatePtrListLayout2;
import com.iqiyi.beat.ui.BaseStateLayout;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ListStateObserver<T> implements Observer {
    public final RecommendFragment2 listFragment;

    public ListStateObserver(RecommendFragment2 listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onChanged(Object o) {
        // The value must be an ArrayList; any other type fails this cast.
        ArrayList it = (ArrayList) o;
        BaseStateLayout.ViewState.ContentState contentState = BaseStateLayout.ViewState.ContentState.INSTANCE;
        ((BTStatePtrListLayout2) this.listFragment.getCachedView(R.id.statePtrList)).getPtrLayout().finishLoadMore(true);
        ((BTStatePtrListLayout2) this.listFragment.getCachedView(R.id.statePtrList)).getPtrLayout().finishRefresh(true);
        // With an error but some items, the items still show as content; only an empty list shows
        // the error state.
        if (this.listFragment.getViewModel().getHasError()) {
            BaseStateLayout.ViewState errorState = BaseStateLayout.ViewState.ErrorState.INSTANCE;
            if (it.size() <= 0) {
                ((BTStatePtrListLayout2) this.listFragment.getCachedView(R.id.statePtrList)).setState(errorState);
            } else {
                ((BTStatePtrListLayout2) this.listFragment.getCachedView(R.id.statePtrList)).setState(contentState);
                BeatRecommendAdapter beatRecommendAdapter = this.listFragment.adapter;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                beatRecommendAdapter.setDataList(it);
            }
        } else {
            // Without an error, an empty list shows the empty state and the adapter keeps its
            // previous data.
            BaseStateLayout.ViewState emptyState = BaseStateLayout.ViewState.EmptyState.INSTANCE;
            if (it.size() <= 0) {
                ((BTStatePtrListLayout2) this.listFragment.getCachedView(R.id.statePtrList)).setState(emptyState);
            } else {
                ((BTStatePtrListLayout2) this.listFragment.getCachedView(R.id.statePtrList)).setState(contentState);
                BeatRecommendAdapter beatRecommendAdapter = this.listFragment.adapter;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                beatRecommendAdapter.setDataList(it);
            }
        }
        // The footer is left unchanged for an empty list. Example: 10 items with hasMore false
        // mark the end of the list; with hasMore true, the setNoMoreData(false) call below allows
        // loading to resume after an earlier end.
        if (it.size() > 0) {
            if (!this.listFragment.getViewModel().getHasMore()) {
                ((BTStatePtrListLayout2) this.listFragment.getCachedView(R.id.statePtrList)).getPtrLayout().finishLoadMoreWithNoMoreData();
            } else {
                ((BTStatePtrListLayout2) this.listFragment.getCachedView(R.id.statePtrList)).getPtrLayout().setNoMoreData(false);
            }
        }
    }
}

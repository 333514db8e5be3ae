/*
 * Reacts to each new purchase list from the view model. It stops the refresh and load-more
 * indicators, then picks the error, empty or content state from the view model's load-failed flag
 * and the list size, and pushes a non-empty list into the adapter. Last, it uses the view model's
 * has-more flag to decide whether load-more is still allowed.
 */
package app.mine;

import androidx.lifecycle.Observer;

import com.iqiyi.beat.R;
import com.iqiyi.beat.ui.BTStatePtrListLayout2;
import com.iqiyi.beat.ui.BaseStateLayout;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Objects;

public final class PurchaseListObserver<T> implements Observer {
    public final PurchaseFragment fragment;

    public PurchaseListObserver(PurchaseFragment purchaseFragment) {
        this.fragment = purchaseFragment;
    }

    @Override
    public final void onChanged(Object value) {
        List list = (List) value;
        BaseStateLayout.ViewState contentState = BaseStateLayout.ViewState.ContentState.INSTANCE;
        BTStatePtrListLayout2 statePtrListLayout2 =
          (BTStatePtrListLayout2)this.fragment.findCachedView(R.id.statePtrList);
        // Both indicators are stopped because the value does not say whether a refresh or a
        // load-more produced it.
        statePtrListLayout2.getPtrLayout().finishLoadMore(true);
        BTStatePtrListLayout2 statePtrListLayout3 =
          (BTStatePtrListLayout2)this.fragment.findCachedView(R.id.statePtrList);
        statePtrListLayout3.getPtrLayout().finishRefresh(true);
        // After a failed load, an empty list shows the error view, while a non-empty list still
        // shows content, so purchases already on screen stay visible.
        if (this.fragment.getViewModel().getLoadFailed()) {
            if (list.size() <= 0) {
                BTStatePtrListLayout2 statePtrListLayout4 =
                  (BTStatePtrListLayout2)this.fragment.findCachedView(R.id.statePtrList);
                statePtrListLayout4.setState(BaseStateLayout.ViewState.ErrorState.INSTANCE);
            } else {
                ((BTStatePtrListLayout2) this.fragment.findCachedView(R.id.statePtrList)).setState(contentState);
                PurchaseAdapter adapter = this.fragment.adapter;
                Intrinsics.checkNotNullExpressionValue(list, "it");
                Objects.requireNonNull(adapter);
                Intrinsics.checkNotNullParameter(list, "purchaseDataList");
                // The value is treated as the complete list: the adapter's contents are replaced
                // rather than appended to, and every row is redrawn.
                adapter.purchaseList.clear();
                adapter.purchaseList.addAll(list);
                adapter.notifyDataSetChanged();
            }
        } else if (list.size() <= 0) {
            BTStatePtrListLayout2 statePtrListLayout5 =
              (BTStatePtrListLayout2)this.fragment.findCachedView(R.id.statePtrList);
            BaseStateLayout.ViewState.EmptyState emptyState = BaseStateLayout.ViewState.EmptyState.INSTANCE;
            statePtrListLayout5.setState(emptyState);
        } else {
            ((BTStatePtrListLayout2) this.fragment.findCachedView(R.id.statePtrList)).setState(contentState);
            PurchaseAdapter adapter = this.fragment.adapter;
            Intrinsics.checkNotNullExpressionValue(list, "it");
            Objects.requireNonNull(adapter);
            Intrinsics.checkNotNullParameter(list, "purchaseDataList");
            adapter.purchaseList.clear();
            adapter.purchaseList.addAll(list);
            adapter.notifyDataSetChanged();
        }
        // An empty list leaves the no-more-data flags as they were.
        if (list.size() <= 0) {
            return;
        }
        // With no more pages the footer switches to its no-more-data state. Otherwise the flag is
        // cleared, so load-more works again, for example after a refresh that follows reaching the
        // end.
        if (!this.fragment.getViewModel().getHasMore()) {
            BTStatePtrListLayout2 statePtrListLayout6 =
              (BTStatePtrListLayout2)this.fragment.findCachedView(R.id.statePtrList);
            statePtrListLayout6.getPtrLayout().finishLoadMoreWithNoMoreData();
            BTStatePtrListLayout2 statePtrListLayout7 =
              (BTStatePtrListLayout2)this.fragment.findCachedView(R.id.statePtrList);
            statePtrListLayout7.getPtrLayout().setNoMoreData(true);
            return;
        }
        BTStatePtrListLayout2 statePtrListLayout8 = (BTStatePtrListLayout2)this.fragment.findCachedView(R.id.statePtrList);
        statePtrListLayout8.getPtrLayout().setNoMoreData(false);
    }
}

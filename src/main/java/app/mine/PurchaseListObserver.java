package app.mine;

import androidx.lifecycle.Observer;

import com.iqiyi.beat.R;
import com.iqiyi.beat.ui.BTStatePtrListLayout2;
import com.iqiyi.beat.ui.BaseStateLayout;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Objects;

/**
 * Maps each emitted purchase list to a screen state and to the footer's no-more-data state.
 */
public final class PurchaseListObserver<T> implements Observer {
    public final PurchaseFragment this$0;

    public PurchaseListObserver(PurchaseFragment purchaseFragment) {
        this.this$0 = purchaseFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        List list = (List) obj;
        BaseStateLayout.ViewState contentState = BaseStateLayout.ViewState.ContentState.INSTANCE;
        BTStatePtrListLayout2 statePtrListLayout2 =
          (BTStatePtrListLayout2)this.this$0.findCachedView(R.id.statePtrList);
        // Both calls run before any state change, for every emission, whether it succeeds or
        // fails.
        statePtrListLayout2.getPtrLayout().finishLoadMore(true);
        BTStatePtrListLayout2 statePtrListLayout3 =
          (BTStatePtrListLayout2)this.this$0.findCachedView(R.id.statePtrList);
        statePtrListLayout3.getPtrLayout().finishRefresh(true);
        // After a failed load, an empty list shows the error view; a non-empty one keeps showing
        // the earlier items.
        if (this.this$0.getViewModel().getLoadFailed()) {
            if (list.size() <= 0) {
                BTStatePtrListLayout2 statePtrListLayout4 =
                  (BTStatePtrListLayout2)this.this$0.findCachedView(R.id.statePtrList);
                statePtrListLayout4.setState(BaseStateLayout.ViewState.ErrorState.INSTANCE);
            } else {
                ((BTStatePtrListLayout2) this.this$0.findCachedView(R.id.statePtrList)).setState(contentState);
                PurchaseAdapter s = this.this$0.adapter;
                Intrinsics.checkNotNullExpressionValue(list, "it");
                Objects.requireNonNull(s);
                Intrinsics.checkNotNullParameter(list, "purchaseDataList");
                s.purchaseList.clear();
                s.purchaseList.addAll(list);
                s.notifyDataSetChanged();
            }
        } else if (list.size() <= 0) {
            BTStatePtrListLayout2 statePtrListLayout5 =
              (BTStatePtrListLayout2)this.this$0.findCachedView(R.id.statePtrList);
            BaseStateLayout.ViewState.EmptyState s2 = BaseStateLayout.ViewState.EmptyState.INSTANCE;
            statePtrListLayout5.setState(s2);
        } else {
            ((BTStatePtrListLayout2) this.this$0.findCachedView(R.id.statePtrList)).setState(contentState);
            PurchaseAdapter s3 = this.this$0.adapter;
            Intrinsics.checkNotNullExpressionValue(list, "it");
            Objects.requireNonNull(s3);
            Intrinsics.checkNotNullParameter(list, "purchaseDataList");
            s3.purchaseList.clear();
            s3.purchaseList.addAll(list);
            s3.notifyDataSetChanged();
        }
        // With no items the footer is left alone.
        if (list.size() <= 0) {
            return;
        }
        // When hasMore is false the footer is told there is nothing more to load.
        if (!this.this$0.getViewModel().getHasMore()) {
            BTStatePtrListLayout2 statePtrListLayout6 =
              (BTStatePtrListLayout2)this.this$0.findCachedView(R.id.statePtrList);
            statePtrListLayout6.getPtrLayout().finishLoadMoreWithNoMoreData();
            BTStatePtrListLayout2 adapter2 =
              (BTStatePtrListLayout2)this.this$0.findCachedView(R.id.statePtrList);
            adapter2.getPtrLayout().setNoMoreData(true);
            return;
        }
        BTStatePtrListLayout2 state2 = (BTStatePtrListLayout2)this.this$0.findCachedView(R.id.statePtrList);
        state2.getPtrLayout().setNoMoreData(false);
    }
}

/*
 * Retry callback for the purchase list's error view: it switches the list to the loading state and
 * asks the view model to load purchases from the start.
 */
package app.mine;

import com.iqiyi.beat.ui.BTStatePtrListLayout2;
import com.iqiyi.beat.ui.BaseStateLayout;

import com.iqiyi.beat.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReloadAction extends Lambda<Unit> implements Function0<Unit> {
    public final PurchaseFragment fragment;

    public ReloadAction(PurchaseFragment purchaseFragment) {
        super(0);
        this.fragment = purchaseFragment;
    }

    @Override
    public Unit invoke() {
        BTStatePtrListLayout2 statePtrListLayout2 =
          (BTStatePtrListLayout2)this.fragment.findCachedView(R.id.statePtrList);
        // Loading is shown before the request so the error view goes away at once;
        // PurchaseListObserver replaces it when the result arrives.
        statePtrListLayout2.setState(BaseStateLayout.ViewState.LoadingState.INSTANCE);
        this.fragment.getViewModel().loadPurchases(true);
        return Unit.INSTANCE;
    }
}

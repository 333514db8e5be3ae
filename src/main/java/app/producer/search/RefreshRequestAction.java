/*
 * Retry action for the brand tab: it puts the list layout into the loading state, then asks the
 * view model for brands with true. It needs the fragment's view, since requireView throws without
 * one.
 */
package app.producer.search;

import kotlin.Unit;

import com.iqiyi.beat.R;
import com.iqiyi.beat.ui.BTStatePtrListLayout2;
import com.iqiyi.beat.ui.BaseStateLayout;

public final class RefreshRequestAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final SearchBrandTabFragment owner;

    public RefreshRequestAction(SearchBrandTabFragment searchBrandTabFragment) {
        super(0);
        this.owner = searchBrandTabFragment;
    }

    @Override
    public kotlin.Unit invoke() {
        ((BTStatePtrListLayout2) this.owner.requireView().findViewById(R.id.statePtrList)).setState(BaseStateLayout.ViewState.LoadingState.INSTANCE);
        this.owner.getViewModel().fetchBrands(true);
        return Unit.INSTANCE;
    }
}

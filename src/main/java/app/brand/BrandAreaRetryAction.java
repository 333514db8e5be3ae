/*
 * Retry callback for the brand-area screen. When invoked, it switches the activity's list layout
 * to the loading state and asks the view model to fetch brands again with true, returning Unit.
 */
package app.brand;

import com.iqiyi.beat.R;
import com.iqiyi.beat.brand.BrandAreaActivity;
import com.iqiyi.beat.ui.BTStatePtrListLayout2;
import com.iqiyi.beat.ui.BaseStateLayout;

import app.producer.search.SearchBrandViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BrandAreaRetryAction extends Lambda<Unit> implements Function0<Unit> {
    public final BrandAreaActivity activity;

    public BrandAreaRetryAction(BrandAreaActivity brandAreaActivity) {
        super(0);
        this.activity = brandAreaActivity;
    }

    @Override
    public Unit invoke() {
        ((BTStatePtrListLayout2) this.activity.findViewById(R.id.statePtrList)).setState(BaseStateLayout.ViewState.LoadingState.INSTANCE);
        // Loading is shown first, and it stays until the list observer replaces it with content,
        // empty or error.
        this.activity.getViewModel().fetchBrands(true);
        return Unit.INSTANCE;
    }
}

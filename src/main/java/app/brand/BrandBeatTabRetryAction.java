/*
 * Retry callback for the member tab. It puts the fragment's list layout into the loading state and
 * requests the member list again with true, the same flag the first load uses.
 */
package app.brand;

import com.iqiyi.beat.R;
import com.iqiyi.beat.ui.BTStatePtrListLayout2;
import com.iqiyi.beat.ui.BaseStateLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BrandBeatTabRetryAction extends Lambda<Unit> implements Function0<Unit> {
    public final BrandBeatTabFragment fragment;

    public BrandBeatTabRetryAction(BrandBeatTabFragment brandBeatTabFragment) {
        super(0);
        this.fragment = brandBeatTabFragment;
    }

    @Override
    public Unit invoke() {
        ((BTStatePtrListLayout2) this.fragment.findCachedView(R.id.statePtrList)).setState(BaseStateLayout.ViewState.LoadingState.INSTANCE);
        this.fragment.getViewModel().getBrandMemberList(true);
        return Unit.INSTANCE;
    }
}

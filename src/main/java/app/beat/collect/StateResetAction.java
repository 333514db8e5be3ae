/*
 * Acts as the retry action for the list's error view. It puts the list back into its loading state
 * and asks the fragment's view model for the first page again.
 */
package app.beat.collect;

import com.iqiyi.beat.R;
import com.iqiyi.beat.ui.BTStatePtrListLayout2;
import com.iqiyi.beat.ui.BaseStateLayout;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class StateResetAction extends Lambda<Unit> implements kotlin.jvm.functions.Function0<Unit> {
    public final CollectFragment fragment;

    public StateResetAction(CollectFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke() {
        ((BTStatePtrListLayout2) this.fragment._$_findCachedViewById(R.id.statePtrList)).setState(BaseStateLayout.ViewState.LoadingState.INSTANCE);
        // The loading state is set first, so it shows until ListChangeObserver receives the new
        // list.
        this.fragment.getViewModel().getMyBeats(true);
        return Unit.INSTANCE;
    }

}

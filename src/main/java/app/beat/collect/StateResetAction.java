package app.beat.collect;

import com.iqiyi.beat.R;
import com.iqiyi.beat.ui.BTStatePtrListLayout2;
import com.iqiyi.beat.ui.BaseStateLayout;

import r0.l;
import r0.s.c.j;

/**
 * Retry action for the error view: shows loading and reloads the first page.
 */
public final class StateResetAction extends j implements r0.s.b.a<l> {
    public final CollectFragment fragment;

    public StateResetAction(CollectFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public l invoke() {
        ((BTStatePtrListLayout2) this.fragment._$_findCachedViewById(R.id.statePtrList)).setState(BaseStateLayout.ViewState.LoadingState.INSTANCE);
        CollectViewModel.getMyBeats$default(this.fragment.getViewModel(), false, 1);
        return l.a;
    }

}

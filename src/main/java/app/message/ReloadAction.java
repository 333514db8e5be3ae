/*
 * The retry action for the list's error view. It puts the list back into its loading state and
 * asks for the first page again, the same two steps MessageFragment.onViewCreated takes when the
 * screen opens.
 */
package app.message;

import com.iqiyi.beat.R;
import com.iqiyi.beat.ui.BTStatePtrListLayout2;
import com.iqiyi.beat.ui.BaseStateLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReloadAction extends Lambda<Unit> implements Function0<Unit> {
    public final MessageFragment fragment;


    public ReloadAction(MessageFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke() {
        ((BTStatePtrListLayout2) this.fragment.findCachedView(R.id.statePtrList)).setState(BaseStateLayout.ViewState.LoadingState.INSTANCE);
        this.fragment.getViewModel().loadMessages(true);
        return Unit.INSTANCE;
    }
}

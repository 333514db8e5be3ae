/*
 * Overflow callback given to the user-name field's LengthLimitFilter in UserDataFragment. Each
 * time it is invoked it shows the input_exceed_limit string as a toast on the fragment and returns
 * Unit.
 */
package app.user;

import app.ui.util.CommonUtils;

import com.iqiyi.beat.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InputLimitAction extends Lambda<Unit> implements Function0<Unit> {
    public final UserDataFragment fragment;

    public InputLimitAction(UserDataFragment userDataFragment) {
        super(0);
        this.fragment = userDataFragment;
    }

    @Override
    public Unit invoke() {
        UserDataFragment userDataFragment = this.fragment;
        CommonUtils.showFragmentToastText$default(userDataFragment, userDataFragment.getString(R.string.input_exceed_limit), 0, 2);
        return Unit.INSTANCE;
    }
}

/*
 * Handles the outcome of a second identity check for a LoginController. On cancel, verification
 * restarts by phone through the AccountVerifier, using the presenter's area code and number. On
 * error, loading is dismissed and the code decides the rest: G00000 dispatches page action 6000
 * with a from_second_inspect flag and the phone data; any other non-empty code shows an error
 * dialog that finishes the activity when dismissed; an empty or null code shows the
 * network-failure toast.
 */
package app.login.control;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.beat.R;

import app.authcheck.PassportHelper;
import d.a.p.verify.AccountVerifier;
import d.a.p.verify.MessageCallback;

public class SecondInspectCallback implements MessageCallback {
    public final LoginController presenter;
    public final AccountVerifier view;

    public SecondInspectCallback(LoginController presenter, AccountVerifier view) {
        this.presenter = presenter;
        this.view = view;
    }

    @Override
    public void onCancel(String token) {
        if (!LoginController.isViewAttached(presenter)) return;
        view.startVerifyWithPhone(presenter.getActivity(), presenter.getAreaCode(), presenter.getPhoneNumber());
    }

    @Override
    public void onError(String code, String error) {
        if (!LoginController.isViewAttached(presenter))
            return;
        presenter.view.dismissLoading();
        if ("G00000".equals(code)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_second_inspect", true);
            bundle.putString("areaCode", presenter.getAreaCode());
            bundle.putString("phoneNumber", presenter.getPhoneNumber());
            presenter.getActivity().dispatchPageAction(6000, true, true, bundle);
        } else if (!TextUtils.isEmpty(code)) {
            PassportHelper.showLoginErrorDialog(presenter.getActivity(), error, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    LoginController.finishActivity(presenter);
                }
            });
        } else {
            LoginController.showToast(presenter, R.string.psdk_tips_network_fail_and_try);
        }
    }
}

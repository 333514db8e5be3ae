/*
 * Handles an authorization result for the authorization activity: both paths first dismiss
 * loading, then success toasts and exits home while failure shows an error dialog and leaves the
 * activity open.
 */
package app.auth.zalvofen;

import com.iqiyi.beat.R;

import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;

import org.velreren.android.video.ui.account.interflow.AuthorizationActivity;
import org.velreren.video.module.icommunication.Callback;

public class AuthResultCallback extends Callback {

    public final AuthorizationActivity activity;

    public AuthResultCallback(AuthorizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(Object result) {
        this.activity.dismissLoading();
        // A non-string failure result gives an empty message.
        if (result instanceof String) {
            PassportHelper.showLoginErrorDialog(this.activity, (String) result, null);
        } else {
            PassportHelper.showLoginErrorDialog(this.activity, "", null);
        }
    }

    @Override
    public void onSuccess(Object result) {
        this.activity.dismissLoading();
        PassportUtils.showToastResId(PassportHelper.getAppContext(), R.string.psdk_auth_ok);
        activity.exitToHome();
    }
}

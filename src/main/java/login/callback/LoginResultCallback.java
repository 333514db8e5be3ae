/*
 * Ends a login flow on the given account activity: each outcome first hides the loading indicator,
 * then success finishes the activity, failure shows a login error dialog, and cancel shows a
 * network-error toast.
 */
package login.callback;

import com.iqiyi.beat.R;

import app.account.flow.SimpleCallback;
import app.lite.ui.base.BaseAccountActivity;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;

public final class LoginResultCallback implements SimpleCallback {

    public final BaseAccountActivity activity;

    public LoginResultCallback(BaseAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.dismissLoading();

        activity.finish();
    }

    @Override
    public void onFailure(String errorCode, String errorMsg) {
        activity.dismissLoading();
        // Only the message reaches the dialog; the error code is not used here.
        PassportHelper.showLoginErrorDialog(activity, errorMsg, null);
    }

    @Override
    public void onCancel() {
        activity.dismissLoading();
        PassportUtils.showToastResId(activity, R.string.psdk_net_err);
    }
}

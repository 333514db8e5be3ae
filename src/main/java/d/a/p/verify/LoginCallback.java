/*
 * Maps the result of a login request onto an account activity. Each handler returns early unless
 * AccountVerifier.isActivityAlive confirms that the presenter and activity are still usable, and
 * otherwise dismisses the loading indicator first.
 */
package d.a.p.verify;

import android.content.DialogInterface;

import com.iqiyi.beat.R;

import app.lite.ui.base.BaseAccountActivity;
import app.lite.ui.PassportUtils;
import app.account.flow.SimpleCallback;
import app.authcheck.PassportHelper;

public class LoginCallback implements SimpleCallback {

    public final AccountVerifier presenter;
    public final BaseAccountActivity activity;

    public LoginCallback(AccountVerifier presenter, BaseAccountActivity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        if (!AccountVerifier.isActivityAlive(presenter, activity)) {
            return;
        }
        activity.dismissLoading();
        PassportUtils.showToastResId(activity, R.string.psdk_login_success);
        activity.finish();
    }

    @Override
    public void onFailure(String topic, String message) {
        if (!AccountVerifier.isActivityAlive(presenter, activity)) {
            return;
        }
        activity.dismissLoading();
        PassportHelper.showLoginErrorDialog(activity, message, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                activity.finish();
            }
        });
    }

    @Override
    public void onCancel() {
        if (!AccountVerifier.isActivityAlive(presenter, activity)) {
            return;
        }

        activity.dismissLoading();
        PassportUtils.showToastResId(activity, R.string.psdk_net_err);
    }
}

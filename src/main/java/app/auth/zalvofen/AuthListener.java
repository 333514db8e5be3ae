/*
 * Maps SimpleCallback outcomes onto the authorization activity: completion finishes it, failure
 * shows a login error dialog whose dismissal finishes it, and cancel only shows a network-error
 * toast, leaving the activity open.
 */
package app.auth.zalvofen;

import android.content.DialogInterface;

import com.iqiyi.beat.R;

import app.authcheck.PassportHelper;
import app.account.flow.SimpleCallback;
import app.lite.ui.PassportUtils;

import org.velreren.android.video.ui.account.interflow.AuthorizationActivity;

public class AuthListener implements SimpleCallback {

    public final AuthorizationActivity activity;

    public AuthListener(AuthorizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        this.activity.finish();
    }

    @Override
    public void onFailure(String code, String errorMsg) {
        // The activity stays until the dialog closes, so the message is seen before the page goes.
        PassportHelper.showLoginErrorDialog(activity, errorMsg,
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        activity.finish();
                    }
                });
    }

    @Override
    public void onCancel() {
        PassportUtils.showToastResId(PassportHelper.getAppContext(), R.string.psdk_net_err);
    }
}

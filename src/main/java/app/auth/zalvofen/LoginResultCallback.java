/*
 * Handles the result of the token login that TokenCallback sends to the passport module. Both
 * paths return at once if the activity is already finishing, so nothing is shown on a closing
 * page. Success toasts, sets RESULT_OK, broadcasts a will-close action and finishes; failure shows
 * a confirm dialog for a string message, or a network toast otherwise.
 */
package app.auth.zalvofen;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.iqiyi.beat.R;

import app.ui.dialog3.ConfirmDialog;
import app.ui.dialog3.GeneralAlertDialog;
import app.lite.ui.PassportUtils;

import org.velreren.android.video.ui.account.interflow.AuthorizationActivity;
import org.velreren.video.module.icommunication.Callback;

public class LoginResultCallback extends Callback {

    public final AuthorizationActivity activity;

    public LoginResultCallback(AuthorizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(Object result) {
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissLoading();
        if (result instanceof String) {
            // The dialog ignores outside touches and closes only by its OK button, which just
            // dismisses it and leaves the activity open.
            GeneralAlertDialog.Builder builder = new ConfirmDialog.ConfirmDialogBuilder(activity);
            builder.messageText = (String) result;
            builder.setPositiveButton(R.string.psdk_btn_OK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.canceledOnTouchOutside = false;
            builder.show();
        } else {
            PassportUtils.showToastResId(activity, R.string.psdk_tips_network_fail_and_try);
        }
    }

    @Override
    public void onSuccess(Object result) {
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissLoading();
        PassportUtils.showToastResId(activity, R.string.psdk_auth_ok);

        // The result is set before finish so the caller receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        Intent intent = new Intent("com.iqiyi.android.ar.base.action");
        intent.putExtra("action_type", "action_type_will_close");
        // This goes out as a system broadcast, not through LocalBroadcastManager.
        activity.sendBroadcast(intent);
        activity.finish();
    }
}

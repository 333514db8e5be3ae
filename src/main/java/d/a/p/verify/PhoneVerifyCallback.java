/*
 * Handles the result of a verification or registration request for an account activity, such as
 * the third-party registration sent by ThirdPartyRegListener, and uses the supplied phone number
 * in the confirmation text. Each handler first checks AccountVerifier.isActivityAlive and returns
 * if the presenter or activity is gone. Failure and cancel clear
 * PassportConfig.instance.isVerified at once, while success clears it only after the user
 * confirms.
 */
package d.a.p.verify;

import android.content.DialogInterface;
import android.view.View;

import com.iqiyi.beat.R;

import app.lite.ui.base.BaseAccountActivity;
import app.lite.ui.PassportUtils;
import app.account.flow.SimpleCallback;
import passport.login.PassportConfig;
import app.authcheck.PassportHelper;
import app.account.phone.LoginNavigator;

public class PhoneVerifyCallback implements SimpleCallback {

    public final AccountVerifier presenter;
    public final BaseAccountActivity activity;
    public final String phoneNumber;

    public PhoneVerifyCallback(AccountVerifier presenter, BaseAccountActivity activity, String phoneNumber) {
        this.presenter = presenter;
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onComplete() {
        if (!AccountVerifier.isActivityAlive(presenter, activity)) {
            return;
        }
        PassportHelper.hideKeyboard(activity);
        activity.dismissLoading();
        // Success finishes nothing directly: a confirm dialog whose text is formatted with
        // phoneNumber asks the user first, and no listener is passed for its cancel button.
        LoginNavigator.showConfirmDialog(activity, String.format(activity.getString(
                R.string.psdk_verification_phone_choice_confirm), phoneNumber),
                activity.getString(R.string.psdk_btn_cancel), null, activity.getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming clears the verified flag before the completion message
                        // appears, and finishOrShowError runs only once that message is dismissed.
                        PassportConfig.instance.isVerified = false;
                        LoginNavigator.showMessageDialog(activity,
                                activity.getString(R.string.psdk_verification_phone_comple_text1),
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        AccountVerifier.finishOrShowError(presenter, activity);
                                    }
                                });
                    }
                });
    }

    @Override
    public void onFailure(String topic, String message) {
        if (!AccountVerifier.isActivityAlive(presenter, activity)) {
            return;
        }
        // A failure clears the flag, then finishes the activity once the error dialog is
        // dismissed.
        PassportConfig.instance.isVerified = false;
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
        // Cancellation also clears the flag but keeps the activity open and shows a network-error
        // toast.
        PassportConfig.instance.isVerified = false;
        activity.dismissLoading();
        PassportUtils.showToastResId(activity, R.string.psdk_net_err);
    }
}

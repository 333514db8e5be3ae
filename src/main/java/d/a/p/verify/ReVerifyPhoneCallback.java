/*
 * Handles the result of a repeated phone verification for an account activity. Each outcome is
 * guarded by AccountVerifier.isActivityAlive, and the loading indicator and keyboard are dismissed
 * first. Unlike PhoneVerifyCallback, success asks for no confirmation: it clears
 * PassportConfig.instance.isVerified and goes straight to the completion message.
 */
package d.a.p.verify;

import android.content.DialogInterface;

import com.iqiyi.beat.R;

import app.lite.ui.base.BaseAccountActivity;
import app.lite.ui.PassportUtils;
import app.account.flow.SimpleCallback;
import passport.login.PassportConfig;
import app.authcheck.PassportHelper;
import passport.lite.ui.LiteBaseUI;
import app.account.phone.LoginNavigator;

public class ReVerifyPhoneCallback implements SimpleCallback {

    public final AccountVerifier presenter;
    public final BaseAccountActivity activity;

    public ReVerifyPhoneCallback(AccountVerifier presenter, BaseAccountActivity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        if (!AccountVerifier.isActivityAlive(presenter, activity)) {
            return;
        }
        PassportHelper.hideKeyboard(activity);
        activity.dismissLoading();
        // The verified flag is cleared before the message dialog appears, so it is already false
        // when finishOrShowError runs on dismissal.
        PassportConfig.instance.isVerified = false;
        LiteBaseUI baseUI = activity.pageHelper;
        LoginNavigator.showMessageDialog(activity,
                activity.getString(R.string.psdk_verification_phone_comple_text1),
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        AccountVerifier.finishOrShowError(presenter, activity);
                    }
                });
    }

    @Override
    public void onFailure(String topic, String message) {
        if (!AccountVerifier.isActivityAlive(presenter, activity)) {
            return;
        }
        activity.dismissLoading();
        PassportHelper.hideKeyboard(activity);
        LiteBaseUI baseUI = activity.pageHelper;
        PassportHelper.showLoginErrorDialog(activity, message,
                new DialogInterface.OnDismissListener() {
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
        PassportHelper.hideKeyboard(activity);
        PassportUtils.showToastResId(activity, R.string.psdk_net_err);
    }
}

/*
 * Handles the result of a fingerprint-setup request made from a phone account page. Success shows
 * a toast with the user name, marks fingerprint login as registered, opens the success result page
 * and returns to the presenter's page. Failure routes on the error code to phone verification,
 * bind-result handling or an error dialog, and cancel is treated as a network failure.
 */
package app.login.finger;

import android.content.DialogInterface;

import com.iqiyi.beat.R;

import app.account.flow.SimpleCallback;
import app.account.phone.LoginNavigator;
import app.login.thirdparty.finger.FingerLoginHelper;
import app.lite.ui.base.AnimatableLifecycleBase;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import app.phoneverify.sms.PhoneVerifyCodeUI;
import app.ui.page.PhoneAccountPage;

import app.passport.base.core.UserInfoUtils;
import passport.lite.ui.CountdownHandler;

public final class FingerprintSetPresenterCallback implements SimpleCallback {
    public final AnimatableLifecycleBase activity;
    public final PhoneAccountPage presenter;
    public final CountdownHandler user;

    @Override
    public void onComplete() {
        this.activity.dismissLoading();
        String userName = UserInfoUtils.getUname();
        String str = this.activity.getString(R.string.psdk_set_finger_success, userName);
        PassportUtils.showToastText(this.activity, str);
        FingerLoginHelper.setFingerRegistered(true);
        LoginNavigator.openResultPage(this.activity, "FINGER_SET_RESULT_SUCCESS");
        LoginNavigator.goBackToPage(this.activity, this.presenter);
    }

    @Override
    public void onFailure(String code, final String msg) {
        // P01100 sends the user to phone verification for the account's phone number.
        if ("P01100".equals(code)) {
            String phone = UserInfoUtils.getPhone();
            LoginNavigator.openPhoneVerify(this.activity, phone, "", "");
        } else if ("P00405".equals(code) && this.presenter instanceof PhoneVerifyCodeUI && this.user != null) {
            // Reached for P00405 only from a PhoneVerifyCodeUI page with a countdown handler;
            // other P00405 cases fall to the error dialog below.
            this.activity.dismissLoading();
            LoginNavigator.handleBindResult(
                    this.activity, this.presenter, this.user, code, msg);
        } else {
            this.activity.dismissLoading();
            // Other codes show the message in a dialog; bind handling runs with an empty code and
            // message only once that dialog is dismissed.
            PassportHelper.showLoginErrorDialog(
                    this.activity, msg, new DialogInterface.OnDismissListener() {
                        @Override
                        public final void onDismiss(
                                DialogInterface dialogInterface) {
                            LoginNavigator.handleBindResult(
                                    FingerprintSetPresenterCallback.this.activity,
                                    FingerprintSetPresenterCallback.this.presenter,
                                    FingerprintSetPresenterCallback.this.user, "", "");
                        }
                    });
        }
    }

    @Override
    public void onCancel() {
        this.activity.dismissLoading();
        // A cancelled request is shown as a network failure and then handled as an empty bind
        // result.
        PassportUtils.showToastResId(this.activity, R.string.psdk_tips_network_fail_and_try);
        LoginNavigator.handleBindResult(this.activity, this.presenter, this.user, "", "");
    }

    public FingerprintSetPresenterCallback(AnimatableLifecycleBase activity, PhoneAccountPage presenter, CountdownHandler user) {
        this.activity = activity;
        this.presenter = presenter;
        this.user = user;
    }
}

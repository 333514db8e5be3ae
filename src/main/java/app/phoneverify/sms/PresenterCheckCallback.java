/*
 * Handles the outcome of PhoneVerifyController's verifyPhoneAsync call. The error code G00000
 * counts as success and goes to handleVerifyResult(true), and any other code falls back to
 * changeAccount. On cancel, the returned number is stored on the controller and startVerify runs
 * again for it.
 */
package app.phoneverify.sms;

import d.a.p.verify.MessageCallback;

public class PresenterCheckCallback implements MessageCallback {
    public final PhoneVerifyController presenter;

    public PresenterCheckCallback(PhoneVerifyController phoneVerifyController) {
        this.presenter = phoneVerifyController;
    }

    @Override
    public void onError(String code, String msg) {
        this.presenter.activity.dismissLoading();
        if ("G00000".equals(code)) {
            this.presenter.handleVerifyResult(true);
        } else {
            this.presenter.changeAccount();
        }
    }

    @Override
    public void onCancel(String phoneNumber) {
        PhoneVerifyController phoneVerifyController = this.presenter;
        phoneVerifyController.phoneNumber = phoneNumber;
        phoneVerifyController.accountVerifier.startVerify(phoneVerifyController.activity, phoneNumber);
    }
}

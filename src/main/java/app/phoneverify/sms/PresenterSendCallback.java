/*
 * First callback in the controller's verify chain. An error hides loading and falls back to
 * changeAccount. onCancel stores the returned phone number and starts verifyPhoneAsync, whose
 * result goes to PresenterCheckCallback.
 */
package app.phoneverify.sms;

import d.a.p.verify.MessageCallback;

public class PresenterSendCallback implements MessageCallback {
    public final PhoneVerifyController presenter;

    public PresenterSendCallback(PhoneVerifyController phoneVerifyController) {
        this.presenter = phoneVerifyController;
    }

    @Override
    public void onError(String code, String msg) {
        this.presenter.activity.dismissLoading();
        this.presenter.changeAccount();
    }

    @Override
    public void onCancel(String phoneNumber) {
        PhoneVerifyController phoneVerifyController = this.presenter;
        phoneVerifyController.phoneNumber = phoneNumber;
        phoneVerifyController.accountVerifier.verifyPhoneAsync(phoneNumber, new PresenterCheckCallback(phoneVerifyController));
    }
}

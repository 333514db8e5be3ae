/*
 * Continues one-key verify after the async phone check. On cancel, it calls
 * accountVerifier.startVerify with the controller's phoneNumber; on error, it clears loading and
 * shows the message through PhoneVerifyController.showError.
 */
package app.phoneverify.sms;

import d.a.p.verify.MessageCallback;

public class SendCodeCallback implements MessageCallback {
    public final PhoneVerifyController presenter;

    @Override
    public void onCancel(String captchaId) {
        presenter.accountVerifier.startVerify(presenter.activity, presenter.phoneNumber);
    }

    @Override
    public void onError(String code, String msg) {
        presenter.activity.dismissLoading();
        PhoneVerifyController.showError(presenter, msg);
    }

    public SendCodeCallback(PhoneVerifyController phoneVerifyController) {
        presenter = phoneVerifyController;
    }

}

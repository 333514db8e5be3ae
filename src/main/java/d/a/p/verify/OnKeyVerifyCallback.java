/*
 * Result of the psdk_on_key_verify button's check: cancel runs verifyPhoneAsync for phoneNumber3
 * through ThreadUtils2, chaining into SecurePhoneCallback; error hides loading and shows the
 * verification error dialog.
 */
package d.a.p.verify;

import app.jobs.ThreadUtils2;

public class OnKeyVerifyCallback implements MessageCallback {

    public final VerifyPhoneEntranceUI page;

    public OnKeyVerifyCallback(VerifyPhoneEntranceUI entranceUI) {
        page = entranceUI;
    }

    @Override
    public void onCancel(String biz) {
        ThreadUtils2.execute(new Runnable() {
            @Override
            public void run() {
                // phoneNumber3 is read when the task runs, not when onCancel fires.
                final String phoneCode = page.phoneNumber3;
                page.model.verifyPhoneAsync(phoneCode, new SecurePhoneCallback(page));
            }
        }, "Passport");
    }

    @Override
    public void onError(String code, String error) {
        page.host.dismissLoading();

        VerifyPhoneEntranceUI.showVerifyError(page, error);
    }
}

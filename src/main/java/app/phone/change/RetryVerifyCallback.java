/*
 * Handles the result of the one-key verification started from the page's button. Success binds the
 * fragment's stored number again and ignores the reported one, while failure removes the loading
 * state and shows the error dialog.
 */
package app.phone.change;

import d.a.p.verify.MessageCallback;

public class RetryVerifyCallback implements MessageCallback {
    public final PhoneNumberChangeFragment ui;

    public RetryVerifyCallback(PhoneNumberChangeFragment ui) {
        this.ui = ui;
    }

    @Override
    public void onCancel(String phone) { // the verifier reports success here
        ui.bindNewPhone(ui.host, ui.hiddenPhoneNum);
    }

    @Override
    public void onError(String code, String msg) {
        ui.host.dismissLoading();
        PhoneNumberChangeFragment.showVerifyFailure(ui, msg);
    }
}

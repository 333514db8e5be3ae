/*
 * Connects the SMS code dialog to the fingerprint payment page. An entered code is submitted
 * through the page's presenter along with the order, the order code, and the challenge and support
 * type stored on that presenter. Cancelling shows the host loading indicator, and keyboard events
 * are ignored.
 */
package app.forpay.plus.ui;

import com.velreren.financesdk.forpay.smallchange.widget.PlusForPaySmsDialog;

import java.util.Objects;

import app.pay.presenter.PlusPayPresenter;

public class SmsDialogListener implements PlusForPaySmsDialog.VerifySmsCallback {

    public final FingerprintPayFragment fragment;

    public SmsDialogListener(FingerprintPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCodeEntered(String key) {
        // Sends the entered code with the presenter's stored challenge and support type; requires
        // presenter to be a PlusPayPresenter.
        PlusPayPresenter payPresenter = (PlusPayPresenter) fragment.presenter;
        payPresenter.submitCardPayment("input_fingerprint", fragment.orderInfo, "", fragment.orderCode, key,
                payPresenter.challenge, String.valueOf(payPresenter.supportType));
    }

    @Override
    public void onInputCancelled() {
        fragment.showHostLoading();
        // Throws NullPointerException when the page has no presenter, and ClassCastException when
        // it is not a PlusPayPresenter.
        Objects.requireNonNull((PlusPayPresenter) fragment.presenter);
    }

    @Override
    public void onKeyboardCreated() {
    }

    @Override
    public void onKeyboardDismissed() {
    }
}

package pay.bankcard.input;

import android.widget.TextView;

import pay.support.util.IntCallback;

/**
 * The SMS code field of the bank-card pay page: the pay button is on once a code is typed.
 */
public class VerificationCodeWatcher implements IntCallback {
    public final BankCardPayFragment fragment;
    public final TextView payButton;

    public VerificationCodeWatcher(BankCardPayFragment fragment, TextView payButton) {
        this.fragment = fragment;
        this.payButton = payButton;
    }

    @Override
    public void onInput(int length) {
        fragment.payButtonDisabled = length <= 0;
        payButton.setEnabled(!fragment.payButtonDisabled);
    }
}

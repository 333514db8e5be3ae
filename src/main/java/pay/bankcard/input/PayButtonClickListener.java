package pay.bankcard.input;

import android.view.View;

import app.pay.bankcard.ui.SmsCodePresenter;

/**
 * The pay button of the bank-card pay page when the bank asks for an SMS code: pays with the pay
 * password and the typed code.
 */
public class PayButtonClickListener implements View.OnClickListener {
    public final BankCardPayFragment fragment;

    public PayButtonClickListener(BankCardPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String paycode = fragment.pwdInputEdit != null ? fragment.pwdInputEdit.getText().toString() : "";
        String code = fragment.verificationCodeEdit != null ? fragment.verificationCodeEdit.getText().toString() : "";
        ((SmsCodePresenter) fragment.presenter).payWithPaycode(paycode, code, true);
    }
}

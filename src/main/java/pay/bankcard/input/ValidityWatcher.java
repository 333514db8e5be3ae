package pay.bankcard.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * The card validity field (MM/YY): the send-code button waits until the date is typed in full.
 */
public class ValidityWatcher implements TextWatcher {
    public final BankCardPayFragment fragment;
    public final TextView sendCodeView;

    public ValidityWatcher(BankCardPayFragment fragment, TextView sendCodeView) {
        this.fragment = fragment;
        this.sendCodeView = sendCodeView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.validityDisplayFlag = s == null || s.length() < 5;
        fragment.updateSendCodeState(sendCodeView);
    }
}

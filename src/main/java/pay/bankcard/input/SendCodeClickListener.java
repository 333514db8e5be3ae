package pay.bankcard.input;

import android.view.View;
import android.widget.TextView;

/**
 * The send-code button of the bank-card pay page: the presenter asks the bank for an SMS code.
 */
public class SendCodeClickListener implements View.OnClickListener {
    public final BankCardPayFragment fragment;
    public final TextView sendCodeView;

    public SendCodeClickListener(BankCardPayFragment fragment, TextView sendCodeView) {
        this.fragment = fragment;
        this.sendCodeView = sendCodeView;
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.requestSmsKey(sendCodeView);
    }
}

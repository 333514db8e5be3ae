package pay.bankcard.input;

import android.widget.TextView;

import pay.support.util.IntCallback;

/**
 * The card security code field: the send-code button waits until its three digits are typed.
 */
public class SecurityCodeWatcher implements IntCallback {
    public final BankCardPayFragment fragment;
    public final TextView sendCodeView;

    public SecurityCodeWatcher(BankCardPayFragment fragment, TextView sendCodeView) {
        this.fragment = fragment;
        this.sendCodeView = sendCodeView;
    }

    @Override
    public void onInput(int length) {
        fragment.sendCodeSecurityFlag = length < 3;
        fragment.updateSendCodeState(sendCodeView);
    }
}

/*
 * Handles the SMS dialog's request-code click by asking the presenter to load the payment again.
 */
package cashier.result;

import android.view.View;

import com.iqiyi.commoncashier.view.GarraNixSmsDialog;

public class SmsSubmitListener implements GarraNixSmsDialog.GetMsgCodeListener {
    public final GarraNixPhonePayFragment fragment;
    public final String number;

    public SmsSubmitListener(GarraNixPhonePayFragment fragment, String number) {
        this.fragment = fragment;
        this.number = number;
    }

    @Override
    public void onClick(View view) {
        // The call uses the number captured when this listener was made, not the current input
        // text, along with the fragment's channel and selected amount.
        fragment.presenter.onWebLoad(fragment.channelInfo, fragment.selectedAmount.amount, number);
    }
}

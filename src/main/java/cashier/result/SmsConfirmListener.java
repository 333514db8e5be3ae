/*
 * Holds the fragment, the mobile-pay result and the phone number for the SMS dialog's input
 * callback, all fixed at construction.
 */
package cashier.result;

import com.iqiyi.commoncashier.view.GarraNixSmsDialog;

import app.cashier.model.MobilePayResult;

public class SmsConfirmListener implements GarraNixSmsDialog.InputListener {
    public final MobilePayResult request;
    public final String number;
    public final GarraNixPhonePayFragment fragment;

    public SmsConfirmListener(GarraNixPhonePayFragment fragment, MobilePayResult request, String number) {
        this.fragment = fragment;
        this.request = request;
        this.number = number;
    }
}

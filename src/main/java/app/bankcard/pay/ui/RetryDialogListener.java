/*
 * Retry button of the fingerprint cancel dialog. It closes the dialog and reopens the payment page
 * with showPaymentPage(0), the same call BankCardPayCallback makes on success.
 */
package app.bankcard.pay.ui;

import android.content.DialogInterface;

import com.velreren.financesdk.forpay.bankcard.activity.WBankCardPayActivity;

/**
 * Retry dialog listener
 */
public class RetryDialogListener implements DialogInterface.OnClickListener {

    public final WBankCardPayActivity activity;

    public RetryDialogListener(WBankCardPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed first, so the payment page is not covered by the dialog.
        dialog.dismiss();
        int defaultValue = WBankCardPayActivity.DEFAULT_VALUE;
        activity.showPaymentPage(0);
    }
}

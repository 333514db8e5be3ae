/*
 * Exit button of the fingerprint cancel dialog. It closes the dialog and calls invokeSuperBack
 * only when the activity's extraData is non-empty.
 */
package app.bankcard.pay.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.velreren.financesdk.forpay.bankcard.activity.WBankCardPayActivity;

/**
 * Exit confirmation listener
 */
public class ExitConfirmListener implements DialogInterface.OnClickListener {

    public final WBankCardPayActivity activity;

    public ExitConfirmListener(WBankCardPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // With null or empty extraData, the dialog closes and the activity stays open.
        if (!TextUtils.isEmpty(activity.extraData)) {
            activity.invokeSuperBack();
        }
    }
}

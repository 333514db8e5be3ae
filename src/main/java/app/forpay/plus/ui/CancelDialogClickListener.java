/*
 * Dialog button handler that dismisses its dialog first, then reports -1 through
 * callBackPayResult, which notifies the pay callback and navigates back.
 */
package app.forpay.plus.ui;

import android.content.DialogInterface;

public class CancelDialogClickListener implements DialogInterface.OnClickListener{
    public final PayVerifyFragment fragment;

    public CancelDialogClickListener(PayVerifyFragment payVerifyFragment) {
        fragment = payVerifyFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.callBackPayResult(-1, "");
    }
}

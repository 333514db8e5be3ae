/*
 * Dialog button handler that dismisses the dialog and reports -198 via callBackPayResult, unlike
 * the -1 of the cancel, dismiss and OK handlers.
 */
package app.forpay.plus.ui;

import android.content.DialogInterface;

public class NegativeDialogListener implements DialogInterface.OnClickListener{
    public final PayVerifyFragment fragment;

    public NegativeDialogListener(PayVerifyFragment payVerifyFragment) {
        fragment = payVerifyFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.callBackPayResult(-198, "");
    }
}

/*
 * Dialog button handler; dismissing comes before callBackPayResult(-1, "") so the dialog is closed
 * before the fragment navigates back.
 */
package app.forpay.plus.ui;

import android.content.DialogInterface;

public class OkDialogClickListener implements DialogInterface.OnClickListener{
    public final PayVerifyFragment fragment;

    public OkDialogClickListener(PayVerifyFragment payVerifyFragment) {
        fragment = payVerifyFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.callBackPayResult(-1, "");
    }
}

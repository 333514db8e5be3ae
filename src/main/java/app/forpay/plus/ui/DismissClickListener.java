/*
 * Dialog button handler: closes the dialog, then hands -1 with an empty message to
 * callBackPayResult, which also leaves the page.
 */
package app.forpay.plus.ui;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener{
    public final PayVerifyFragment fragment;

    public DismissClickListener(PayVerifyFragment payVerifyFragment) {
        fragment = payVerifyFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.callBackPayResult(-1, "");
    }
}

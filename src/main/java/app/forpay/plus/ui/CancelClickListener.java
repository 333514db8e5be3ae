/*
 * Dialog button handler that closes the dialog and the keyboard popup, then ends the fingerprint
 * payment page with result code -1 and an empty process code.
 */
package app.forpay.plus.ui;

import android.content.DialogInterface;

import pay.passkeyboard.SecondKeyboardManager;

public class CancelClickListener implements DialogInterface.OnClickListener {

    public final FingerprintPayFragment fragment;

    public CancelClickListener(FingerprintPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SecondKeyboardManager.dismissPopup();
        fragment.finishWithResult(-1, "");
    }

}

/*
 * Dialog button handler that closes the dialog and ends the fingerprint payment page with result
 * code -198 and an empty process code.
 */
package app.forpay.plus.ui;

import android.content.DialogInterface;

public class RetryClickListener implements DialogInterface.OnClickListener {

    public final FingerprintPayFragment fragment;

    public RetryClickListener(FingerprintPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.finishWithResult(-198, "");
    }
}

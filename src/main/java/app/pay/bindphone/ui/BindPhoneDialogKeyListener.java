/*
 * Handles keys on the bind-phone prompt dialog. The back key dismisses the dialog and finishes the
 * fragment's host activity. Other keys return false, so the dialog handles them itself.
 */
package app.pay.bindphone.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import pay.support.util.DialogUtils;

public class BindPhoneDialogKeyListener implements DialogInterface.OnKeyListener {
    public final VerifyPhoneFragment verifyFragment;

    public BindPhoneDialogKeyListener(VerifyPhoneFragment verifyFragment) {
        this.verifyFragment = verifyFragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            DialogUtils.finishActivity(verifyFragment.getActivity());
            return true;
        } else {
            return false;
        }
    }

}

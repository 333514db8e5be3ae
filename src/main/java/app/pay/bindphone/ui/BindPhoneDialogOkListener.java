/*
 * Click handler for the bind-phone prompt. Whatever button index arrives, it dismisses the dialog
 * and then finishes the activity that hosts the given fragment.
 */
package app.pay.bindphone.ui;

import android.content.DialogInterface;

import pay.support.util.DialogUtils;

public class BindPhoneDialogOkListener implements DialogInterface.OnClickListener {
    public final VerifyPhoneFragment verifyFragment;

    public BindPhoneDialogOkListener(VerifyPhoneFragment verifyFragment) {
        this.verifyFragment = verifyFragment;
    }


    @Override
    public void onClick(DialogInterface dlg, int which) {
        dlg.dismiss();
        DialogUtils.finishActivity(verifyFragment.getActivity());
    }

}

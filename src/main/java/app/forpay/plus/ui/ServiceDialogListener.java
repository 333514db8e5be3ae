/*
 * Dialog button handler that dismisses the dialog and calls PwdLauncher.launch with the fragment's
 * context and 1002.
 */
package app.forpay.plus.ui;

import android.content.Context;
import android.content.DialogInterface;

import app.pay.presenter.PayVerifyPresenterImpl;
import pwd.launch.PwdLauncher;

import java.util.Objects;

public class ServiceDialogListener implements DialogInterface.OnClickListener {
    public final PayVerifyFragment fragment;

    public ServiceDialogListener(PayVerifyFragment payVerifyFragment) {
        fragment = payVerifyFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Context context = fragment.getContext();
        // Throws before launching if the fragment has no presenter yet, and the cast requires a
        // PayVerifyPresenterImpl.
        Objects.requireNonNull((PayVerifyPresenterImpl) fragment.presenter);
        PwdLauncher.launch(context, 1002);
    }
}

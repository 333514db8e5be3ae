/*
 * Handles the OK button of the password-success dialog: it dismisses the dialog, finishes the
 * presenter's activity and passes true and the new password to PwdLauncher's shared
 * MarkerListener.
 */
package wallet.paycode.ui;

import android.content.DialogInterface;

import app.forpay.callback.MarkerListener;
import pay.support.util.DialogUtils;
import pwd.launch.PwdLauncher;

public class DialogOkListener implements DialogInterface.OnClickListener {
    public final PayCodePresenter presenter;
    public final String password;

    public DialogOkListener(PayCodePresenter presenter, String psw) {
        this.presenter = presenter;
        this.password = psw;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before its activity is finished so it does not outlive its
        // window.
        dialog.dismiss();
        DialogUtils.finishActivity(presenter.activity);
        MarkerListener callback = PwdLauncher.sharedCallback;
        // The shared callback is optional and, when present, is the page's MarkerListener.
        if (callback != null) {
            callback.onMarker(true, password);
        }
    }
}

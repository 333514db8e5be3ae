/*
 * Handles keys on the password-success dialog: back acts like its OK button, dismissing the
 * dialog, finishing the presenter's activity and passing true and the password to PwdLauncher's
 * shared callback when one is set.
 */
package wallet.paycode.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.forpay.callback.MarkerListener;
import pay.support.util.DialogUtils;
import pwd.launch.PwdLauncher;

public class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    public final PayCodePresenter presenter;
    public final String password;

    public DialogBackKeyListener(PayCodePresenter presenter, String password) {
        this.presenter = presenter;
        this.password = password;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            DialogUtils.finishActivity(presenter.activity);
            MarkerListener callback = PwdLauncher.sharedCallback;
            if (callback != null) {
                callback.onMarker(true, password);
            }
            // Returning true consumes back so the default dialog cancel does not also run; other
            // keys return false.
            return true;
        }
        return false;
    }
}

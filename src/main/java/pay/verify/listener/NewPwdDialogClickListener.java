/*
 * Click handler that calls PwdLauncher.launch with its password dialog's context and 1002. The
 * clicked view is ignored.
 */
package pay.verify.listener;

import android.view.View;

import com.velreren.financesdk.forpay.smallchange.widget.PlusForPayNewPwdDialog;

import pwd.launch.PwdLauncher;

public class NewPwdDialogClickListener implements View.OnClickListener {
    public final PlusForPayNewPwdDialog dialog;

    public NewPwdDialogClickListener(PlusForPayNewPwdDialog pwdForPayNewPwdDialog) {
        this.dialog = pwdForPayNewPwdDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        PwdLauncher.launch(this.dialog.getContext(), 1002);
    }
}

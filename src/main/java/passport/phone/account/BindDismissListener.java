/*
 * When the bind error dialog is dismissed, sends the bind-phone page back to its account change
 * path by calling changeAccount.
 */
package passport.phone.account;

import android.content.DialogInterface;

public class BindDismissListener implements DialogInterface.OnDismissListener {

    public final BindPhoneNumberUI page;

    public BindDismissListener(BindPhoneNumberUI page) {
        this.page = page;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        final BindPhoneNumberUI page = this.page;
        page.changeAccount();
    }
}

/*
 * When the dialog it is attached to is dismissed, returns the phone-change fragment to the normal
 * phone-input layout.
 */
package app.phone.change;

import android.content.DialogInterface;

public class DismissRestartListener implements DialogInterface.OnDismissListener {
    public final PhoneNumberChangeFragment ui;

    public DismissRestartListener(PhoneNumberChangeFragment ui) {
        this.ui = ui;
    }

    @Override
    public void onDismiss(DialogInterface dlg) {
        ui.showChangeAccountView();
    }
}

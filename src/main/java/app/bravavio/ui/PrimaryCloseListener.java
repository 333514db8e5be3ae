/*
 * Shows the close-primary-device flow's verification dialog when clicked, passing the bound phone
 * and operation type 52 to its owner.
 */
package app.bravavio.ui;

import android.view.View;

import app.lite.ui.PassportUtils;

public class PrimaryCloseListener implements View.OnClickListener {
    public final PrimaryDeviceFragment owner;

    public PrimaryCloseListener(PrimaryDeviceFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showVerifyCodeDialog(PassportUtils.getPhone(), 52, null);
    }
}

/*
 * When the dialog it is attached to closes, it resets and then refreshes the owning account
 * activity's page through LoginNavigator.
 */
package app.login.finger;

import android.content.DialogInterface;

import app.account.phone.LoginNavigator;
import app.lite.ui.base.BaseAccountActivity;

public final class FingerprintDismissListener implements DialogInterface.OnDismissListener {
    public final BaseAccountActivity model;

    public FingerprintDismissListener(BaseAccountActivity activity) {
        this.model = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LoginNavigator.resetPage(this.model);
        LoginNavigator.refreshPage(this.model);
    }
}

package app.passport.dialog;

import android.app.Dialog;
import android.view.View;

import passport.pingback.PassportStatistics;

/**
 * Dismisses the dialog, records a "register_account" click, then forwards the click to the
 * optional listener.
 */
public final class RegisterAccountClickListener implements View.OnClickListener {
    public final View.OnClickListener listener;
    public final Dialog dialog;

    public RegisterAccountClickListener(Dialog dialog, View.OnClickListener l) {
        this.dialog = dialog;
        this.listener = l;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        PassportStatistics.sendPassportPingback("register_account", "new_account");
        if (this.listener != null) {
            this.listener.onClick(v);
        }
    }
}

/*
 * Closes the dialog, sends a bind-account statistics pingback, then passes the same clicked view
 * to an optional wrapped listener. The dismiss always comes before the other two steps.
 */
package app.passport.dialog;

import android.app.Dialog;
import android.view.View;

import passport.pingback.PassportStatistics;

/**
 * 回调前关闭dialog
 */
public final class BindAccountDismissListener implements View.OnClickListener {
    public final Dialog dialog;
    public final View.OnClickListener listener;

    public BindAccountDismissListener(Dialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        PassportStatistics.sendPassportPingback("bind_account", "new_account");
        if (listener != null) {
            listener.onClick(view);
        }
    }
}

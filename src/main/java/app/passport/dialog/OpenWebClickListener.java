/*
 * Open-web button handler for OfflineDialogFragment. It sends a click pingback named after the
 * fragment's messageType and asks the passport config to open linkUrl in a webview. It then
 * dismisses the fragment.
 */
package app.passport.dialog;

import android.os.Bundle;
import android.view.View;

import app.authcheck.PassportHelper;
import zalvofen.client.ActionHandler;
import passport.pingback.PassportStatistics;

public class OpenWebClickListener implements View.OnClickListener {

    public final OfflineDialogFragment fragment;

    public OpenWebClickListener(OfflineDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int type = this.fragment.messageType;
        String block;
        String rSeat;
        // messageType 1 picks the offline-devmain names, and any other value picks the
        // offline-devover pair.
        if (type == 1) {
            block = "offline-devmain";
            rSeat = "offline-devmain-sale";
        } else {
            block = "offline-devover";
            rSeat = "offline-devover-sale";
        }

        PassportStatistics.sendAltPingback(rSeat, "Passport", block, "");
        String url = this.fragment.linkUrl;
        // The bundle carries the action "webview" and the url; the passport config must implement
        // ActionHandler, or the cast that follows throws ClassCastException.
        Bundle bundle = new Bundle();
        bundle.putString("action", "webview");
        bundle.putString("url", url);
        ((ActionHandler) PassportHelper.getPassportConfig()).handleAction(bundle);

        // Dismissal comes last, so the dialog stays open if handling the action throws.
        this.fragment.dismiss();
    }
}

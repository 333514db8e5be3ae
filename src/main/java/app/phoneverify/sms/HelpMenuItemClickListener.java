/*
 * Handles taps in the help options dialog of the verification-code page. It first closes the
 * dialog, then uses the tapped row and the page's pageAction to pick one action: the SMS delay
 * tip, the SMS choice dialog, the appeal transition, or the online service page.
 */
package app.phoneverify.sms;

import zalvofen.client.ActionHandler;
import android.view.View;
import android.widget.AdapterView;

import app.lite.ui.PassportUtils;
import app.authcheck.PassportHelper;
import passport.pingback.PassportStatistics;

public class HelpMenuItemClickListener implements AdapterView.OnItemClickListener {
    public final PhoneVerifyCodeUI ui;

    public HelpMenuItemClickListener(PhoneVerifyCodeUI ui) {
        this.ui = ui;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is closed before branching, so it is gone whichever row was tapped.
        ui.optionsDialog.dialog.dismiss();
        switch (position) {
            case 0: {
                // Row 0 shows the delay tip for pageAction 2 and the choice dialog for 1. Any
                // other action is counted as an appeal, which opens the transition action when
                // appeals are enabled and online service otherwise.
                if (ui.pageAction == 2) {
                    PhoneVerifyCodeUI.showSmsDelayTip(ui);
                } else if (ui.pageAction == 1) {
                    PhoneVerifyCodeUI.showSmsChooseDialog(ui);
                } else {
                    PassportStatistics.sendPassportPingback("psprt_appeal", ui.getStatName());
                    if (PassportUtils.isAppealEnabled()) {
                        PassportUtils.sendTransitionAction();
                    } else {
                        ((ActionHandler) PassportHelper.getPassportConfig()).openOnlineService(ui.host);
                    }
                }
                break;
            }
            // Row 1 has no break. With pageAction 2 it falls through into row 2, sending the help
            // pingback and opening online service. Any other pageAction shows a dialog or tip and
            // returns.
            case 1: {
                if (ui.pageAction != 2) {
                    if (ui.host.isDialogCode(ui.pageAction)) {
                        PhoneVerifyCodeUI.showSmsChooseDialog(ui);
                    } else {
                        PhoneVerifyCodeUI.showSmsDelayTip(ui);
                    }
                    return;
                }
            }
            case 2: {
                PassportStatistics.sendPassportPingback("psprt_help", ui.getStatName());
                ((ActionHandler) PassportHelper.getPassportConfig()).openOnlineService(ui.host);
                break;
            }
        }
    }

}

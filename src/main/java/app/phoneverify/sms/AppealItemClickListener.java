/*
 * Handles a tap on a row of the appeal popup. It closes the popup, sends a statistics pingback
 * under the host page's stat name, and then opens either the appeal flow or the online service
 * page.
 */
package app.phoneverify.sms;

import android.view.View;
import android.widget.AdapterView;
import zalvofen.client.ActionHandler;

import app.lite.ui.PassportUtils;
import app.authcheck.PassportHelper;
import passport.pingback.PassportStatistics;

/**
 * 申诉点击监听
 */
public class AppealItemClickListener implements AdapterView.OnItemClickListener {

    public final PhoneVerifyUpSmsUi parentFragment;

    public AppealItemClickListener(PhoneVerifyUpSmsUi parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup closes first, so it closes for every row, including positions that no case
        // handles.
        parentFragment.appealPopup.dialog.dismiss();
        switch (position) {
            case 0: {
                String event = "psprt_appeal";
                String bizName = parentFragment.getStatName();
                PassportStatistics.sendPassportPingback(event, bizName);
                // Row 0 uses the appeal transition when appeals are enabled. Otherwise it falls
                // back to the same online service that row 1 opens.
                if (PassportUtils.isAppealEnabled()) {
                    PassportUtils.sendTransitionAction();
                }
                else {
                    ((ActionHandler) PassportHelper.getPassportConfig()).openOnlineService(parentFragment.host);
                }
            }
            break;
            case 1: {
                String event = "psprt_help";
                String bizName = parentFragment.getStatName();
                PassportStatistics.sendPassportPingback(event, bizName);
                ((ActionHandler) PassportHelper.getPassportConfig()).openOnlineService(parentFragment.host);
            }
            break;
            default:
                break;
        }
    }
}

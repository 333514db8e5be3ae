/*
 * Click handler for the feedback choice in the device-verification appeal dialog. It sends the
 * user either to the appeal transition or to online service.
 */
package psdk.verifydevice;

import app.lite.ui.PassportUtils;
import zalvofen.client.ActionHandler;
import android.view.View;

import app.authcheck.PassportHelper;
import app.account.config.PassportConfigImpl;
import passport.pingback.PassportStatistics;

public class GoFeedbackListener implements View.OnClickListener {
    public final VerifyDeviceFragment page;

    @Override
    public void onClick(View view) {
        // When appeals are enabled, only the transition action is sent. Otherwise a pingback is
        // logged and the passport config, cast to ActionHandler, opens online service on the host.
        if (PassportUtils.isAppealEnabled()) {
            PassportUtils.sendTransitionAction();
        } else {
            PassportStatistics.sendPassportPingback("psprt_go2feedback", page.getStatName());
            ((ActionHandler) PassportHelper.getPassportConfig()).openOnlineService(page.host);
        }
    }

    public GoFeedbackListener(VerifyDeviceFragment page) {
        this.page = page;
    }
}

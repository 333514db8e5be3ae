/*
 * Handles the two answers to the confirmation popup that AgreementPopupAction.cancel opens. cancel
 * backs out of the launcher activity and leaves HAS_ALLOW_AGREEMENT unset. dismiss stores the flag
 * and moves on to the boot ad. Both send the same buyer_agreement page pingback.
 */
package app.agreement;

import app.common.util.SpUtils;
import app.display.stats.PingbackReporter;
import app.player.PopupController;
import com.iqiyi.beat.launcher.LauncherActivity;

public final class AgreementAcceptAction implements PopupController {
    public final LauncherActivity activity;

    public AgreementAcceptAction(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void cancel() {
        activity.onBackPressed();
        PingbackReporter.INSTANCE.sendPage("buyer_agreement", "22", "", "", "", "", "", "", "", "");
    }

    @Override
    public void dismiss() {
        SpUtils.getInstance().prefs.edit().putBoolean("HAS_ALLOW_AGREEMENT", true).apply();
        activity.showBootAd();
        PingbackReporter.INSTANCE.sendPage("buyer_agreement", "22", "", "", "", "", "", "", "", "");
    }
}

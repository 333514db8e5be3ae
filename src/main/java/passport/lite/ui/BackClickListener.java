/*
 * Handles the back button of SmsVerifyFragment: it sends a psprt_back pingback for the page, then
 * lets the page reset and finish when PassportHelper.isReachEnabled() is true, and otherwise opens
 * a fresh SmsLoginFragment with no arguments.
 */
package passport.lite.ui;

import android.view.View;

import passport.pingback.PassportStatistics;
import app.authcheck.PassportHelper;

public class BackClickListener implements View.OnClickListener {
    public final SmsVerifyFragment page;

    public BackClickListener(SmsVerifyFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        PassportStatistics.sendPassportPingbackNow("psprt_back", page.getPingbackRpage());

        if (PassportHelper.isReachEnabled()) {
            page.resetAndFinish();
        } else {
            SmsLoginFragment.showWithoutArguments(page.activity);
        }
    }
}

/*
 * Closes the whole flow from SmsVerifyFragment: after a psprt_close pingback it hides the
 * keyboard, then finishes the hosting activity instead of only leaving the page.
 */
package passport.lite.ui;

import android.view.View;

import passport.pingback.PassportStatistics;
import app.authcheck.PassportHelper;

public class CloseClickListener implements View.OnClickListener {
    public final SmsVerifyFragment page;

    public CloseClickListener(SmsVerifyFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        PassportStatistics.sendPassportPingbackNow("psprt_close", page.getPingbackRpage());

        PassportHelper.hideKeyboard(page.activity);
        page.activity.finish();
    }
}

/*
 * Closes the verify screen on click. It sends an immediate close pingback tagged with the
 * fragment's page name, hides the soft keyboard, and then finishes the owning activity.
 */
package app.phoneverify.sms;

import android.view.View;

import passport.pingback.PassportStatistics;
import app.authcheck.PassportHelper;

public class CloseClickListener implements View.OnClickListener {
    public final PhoneVerifyController owner;

    public CloseClickListener(PhoneVerifyController phoneVerifyController) {
        owner = phoneVerifyController;
    }

    @Override
    public void onClick(View v) {

        PassportStatistics.sendPassportPingbackNow("psprt_close", owner.fragment.getPageName());

        PassportHelper.hideKeyboard(owner.activity);
        owner.activity.finish();
    }

}

/*
 * Close-button handler for the lite account page: it sends close and cancel pingbacks, hides the
 * keyboard, tells the page helper its page is hidden, then finishes the activity.
 */
package app.auth.lite;

import android.view.View;

import passport.pingback.PassportStatistics;
import app.authcheck.PassportHelper;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

public class LiteCloseListener implements View.OnClickListener {

    public final LiteAccountActivity activity;

    public LiteCloseListener(LiteAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PassportStatistics.sendPassportPingback("psprt_close", "");
        PassportHelper.hideKeyboard(activity);
        PassportStatistics.sendCancelPingback("");

        // pageHelper may be null, and then the hidden notice is skipped.
        if (activity.pageHelper != null) {
            activity.pageHelper.onPageHidden();
        }

        activity.finish();
    }

}

/*
 * Click handler that sends a cancel pingback with text first, then finishes the activity only when
 * auto login is on and an activity was given.
 */
package app.ui.listeners;

import android.view.View;

import app.lite.ui.base.BaseAccountActivity;
import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;

public final class ReportAndFinishListener implements View.OnClickListener {

    public final String text;
    public final BaseAccountActivity activity;

    public ReportAndFinishListener(String text, BaseAccountActivity activity) {
        this.text = text;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Reporting before finishing is the reverse of FinishAndReportListener's order.
        PassportStatistics.sendCancelPingback(text);
        // the activity is finished only when the login was started with auto login
        if (PassportConfig.Holder.INSTANCE.autoLogin && activity != null) {
            activity.finish();
        }
    }
}

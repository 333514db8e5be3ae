/*
 * Click handler that finishes the activity when auto login is on and an activity was given, then
 * sends a cancel pingback with text.
 */
package app.ui.listeners;

import android.view.View;

import app.lite.ui.base.BaseAccountActivity;
import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;

public final class FinishAndReportListener implements View.OnClickListener {

    public final BaseAccountActivity activity;
    public final String text;

    public FinishAndReportListener(BaseAccountActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        // the activity is finished only when the login was started with auto login
        if (PassportConfig.Holder.INSTANCE.autoLogin && activity != null) {
            activity.finish();
        }
        // The pingback is sent even when the activity is not finished.
        PassportStatistics.sendCancelPingback(text);
    }
}

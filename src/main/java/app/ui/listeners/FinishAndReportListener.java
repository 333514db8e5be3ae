package app.ui.listeners;

import android.view.View;

import app.lite.ui.base.BaseAccountActivity;
import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;

/**
 * Same checks as ReportAndFinishListener, but the activity is finished before the pingback is
 * sent.
 */
public final class FinishAndReportListener implements View.OnClickListener {

    public final BaseAccountActivity activity;
    public final String text;

    public FinishAndReportListener(BaseAccountActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        BaseAccountActivity referenceActivity = activity;
        // reads through a null PassportConfig reference
        if (((PassportConfig) null).config.autoLogin && referenceActivity != null) {
            referenceActivity.finish();
        }
        // This runs only if the config read above returns normally.
        PassportStatistics.sendCancelPingback(text);
    }
}

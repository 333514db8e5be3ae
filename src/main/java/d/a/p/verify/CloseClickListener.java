/*
 * Click handler for closing an account activity: it sends a cancel pingback with an empty argument
 * and then finishes the activity, without asking the presenter anything.
 */
package d.a.p.verify;

import android.view.View;

import app.lite.ui.base.BaseAccountActivity;
import passport.pingback.PassportStatistics;

public class CloseClickListener implements View.OnClickListener {

    public final AccountVerifier presenter;
    public final BaseAccountActivity activity;

    public CloseClickListener(AccountVerifier presenter, BaseAccountActivity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PassportStatistics.sendCancelPingback("");
        activity.finish();
    }
}

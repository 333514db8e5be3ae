/*
 * Click handler that sends a success pingback with text, then dispatches action 6104 on the
 * activity with no bundle.
 */
package app.ui.listeners;

import android.view.View;

import app.lite.ui.base.BaseAccountActivity;
import passport.pingback.PassportStatistics;

public final class PhoneBindListener implements View.OnClickListener {
    public final String text;
    public final BaseAccountActivity activity;

    public PhoneBindListener(String text, BaseAccountActivity activity) {
        this.text = text;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PassportStatistics.sendSuccessPingback(text);
        // A null activity throws NullPointerException here.
        activity.dispatchPageAction(6104, false, false, null);
    }
}

/*
 * Turns the dismissal of a dialog into a failed finger login: however the dialog closes, the
 * stored activity is passed to LoginNavigator.onFingerLoginFailed.
 */
package app.login.finger;

import android.content.DialogInterface;
import app.account.phone.LoginNavigator;
import app.lite.ui.base.BaseAccountActivity;

/**
 * Dismiss listener for activity
 */
public final class ActivityDismissListener implements DialogInterface.OnDismissListener {
    public final BaseAccountActivity activity;

    /**
     * Constructor
     *
     * @param activity activity
     */
    public ActivityDismissListener(final BaseAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        LoginNavigator.onFingerLoginFailed(activity);
    }
}

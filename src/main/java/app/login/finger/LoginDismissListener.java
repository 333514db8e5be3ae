/*
 * Ends finger setup when its dialog is dismissed. The stored activity is always passed to
 * LoginNavigator.finishFingerSet, and when needNavigate is set, the stored page name and action
 * are first sent through notifyFingerResult.
 */
package app.login.finger;

import android.content.DialogInterface;
import app.account.phone.LoginNavigator;
import app.lite.ui.base.BaseAccountActivity;

/**
 * Dialog dismiss listener in login page
 */
public final class LoginDismissListener implements DialogInterface.OnDismissListener {
    public final String pageName;
    public final String pageAction;
    /**
     * When this is false, the page name and action are held but not used.
     */
    public final boolean needNavigate;
    public final BaseAccountActivity activity;

    /**
     * Constructor
     *
     * @param needNavigate needNavigate
     * @param pageName pageName
     * @param pageAction pageAction
     * @param activity activity
     */
    public LoginDismissListener(
            final boolean needNavigate,
            final String pageName,
            final String pageAction,
            final BaseAccountActivity activity) {
        this.needNavigate = needNavigate;
        this.pageName = pageName;
        this.pageAction = pageAction;
        this.activity = activity;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        if (needNavigate) {
            LoginNavigator.notifyFingerResult(pageName, pageAction);
        }
        LoginNavigator.finishFingerSet(activity);
    }
}

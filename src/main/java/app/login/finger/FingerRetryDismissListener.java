/*
 * Holds the login activity, the page, its countdown handler, and the phone number with its SMS
 * code. When the attached dialog is dismissed, it hands all five to
 * LoginNavigator.onFingerSetFailed, so the setup failure is handled with the values known when the
 * listener was made.
 */
package app.login.finger;

import android.content.DialogInterface;
import app.account.phone.LoginNavigator;
import app.lite.ui.base.BaseAccountActivity;
import app.ui.page.PhoneAccountPage;
import passport.lite.ui.CountdownHandler;

/**
 * Dialog dismiss listener in login page
 */
public final class FingerRetryDismissListener implements DialogInterface.OnDismissListener {
    public final BaseAccountActivity activity;
    public final PhoneAccountPage presenter;
    public final CountdownHandler handler;
    public final String phone;
    public final String smsCode;

    /**
     * Constructor
     *
     * @param activity activity
     * @param presenter presenter
     * @param handler handler
     * @param phone phone
     * @param smsCode smsCode
     */
    public FingerRetryDismissListener(
            final BaseAccountActivity activity,
            final PhoneAccountPage presenter,
            final CountdownHandler handler,
            final String phone,
            final String smsCode) {
        this.activity = activity;
        this.presenter = presenter;
        this.handler = handler;
        this.phone = phone;
        this.smsCode = smsCode;
    }

    /**
     * Runs on any kind of dismissal, so the failure handling follows whichever way the dialog
     * closes.
     */
    @Override
    public void onDismiss(final DialogInterface dialog) {
        LoginNavigator.onFingerSetFailed(activity, presenter, handler, phone, smsCode);
    }
}

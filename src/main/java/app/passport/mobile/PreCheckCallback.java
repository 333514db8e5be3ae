/*
 * Handles the step after MobileLoginTask's phone prefetch. A successful prefetch retries
 * tryMobileLogin, and if the number does not match it falls back to loginWithOtherWay. A failed
 * prefetch goes straight to loginWithOtherWay.
 */
package app.passport.mobile;

import android.content.Context;

import org.velreren.video.module.icommunication.Callback;

import app.authcheck.PassportHelper;

public class PreCheckCallback extends Callback {
    public final OuterLoginHelper loginHelper;
    public final Context context;
    public final Callback callback;

    public PreCheckCallback(OuterLoginHelper outerLoginHelper, Context context, Callback callback) {
        this.loginHelper = outerLoginHelper;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onFail(Object obj) {

        loginHelper.loginWithOtherWay(context, callback);
    }

    @Override
    public void onSuccess(Object obj) {
        // The prefetch result is not read. tryMobileLogin compares the stored phone with the
        // security phone kept in PassportConfig.
        if (loginHelper.tryMobileLogin(context, callback)) {
            PassportHelper.logPassport("PassportLoginTypeOuterHelper:", "pre phoneNum success, return mobile login");
        } else {
            loginHelper.loginWithOtherWay(context, callback);
        }
    }
}

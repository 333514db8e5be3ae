/*
 * Relays the phone prefetch outcome to the wrapped callback and logs it. It does nothing, not even
 * logging, when that callback is null.
 */
package app.passport.mobile;

import org.velreren.video.module.icommunication.Callback;

import app.authcheck.PassportHelper;

public class PreMobileCallback extends Callback {

    public final Callback callback;

    public PreMobileCallback(OuterLoginHelper outerLoginHelper, Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onFail(Object obj) {
        if (callback != null) {
            // ignore the result
            callback.onFail(null);
            PassportHelper.logPassport("PassportLoginTypeOuterHelper:", "preMobilePhoneNum failed");
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // The success value must be a String, or the cast throws ClassCastException before the
        // callback runs.
        String phoneNumber = (String) obj;
        if (callback != null) {
            callback.onSuccess(phoneNumber);
            PassportHelper.logPassport("PassportLoginTypeOuterHelper:", "preMobilePhoneNum success");
        }
    }
}

/*
 * Turns a successful token request into a phone-number fetch. Its LoginTokenCallback passes the
 * login JSON text, or an empty string, to the wrapped callback. A failed request is reported to
 * that callback as onSuccess with an empty string.
 */
package app.passport.mobile;

import android.content.Context;

import java.util.Objects;

import d.a.p.p.mobilelogin.MobileLoginHelper;
import org.velreren.video.module.icommunication.Callback;

public class TokenRequestCallback extends Callback {

    public final OuterLoginHelper loginHelper;
    public final Context context;
    public final Callback callback;

    public TokenRequestCallback(OuterLoginHelper outerLoginHelper, Context context, Callback callback) {
        this.loginHelper = outerLoginHelper;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onFail(Object obj) {
        Objects.requireNonNull(loginHelper);
        if (callback != null) {
            // Failure also arrives through onSuccess(""), so the wrapped callback must treat an
            // empty string as failure.
            callback.onSuccess("");
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // The success value must be a String, or the cast throws before the fetch starts.
        String result = (String) obj;
        Objects.requireNonNull(loginHelper);
        MobileLoginHelper.fetchPhoneNumber(context, new LoginTokenCallback(loginHelper, callback));
    }
}

/*
 * Handles the reply to a QR-token login request. On code "A00000" it reports verify success and
 * passes data.authcookie to the ErrorCallback. On any other code it passes the code and msg to
 * onError. A transport failure is logged and reported as onException(null). Every callback call is
 * skipped when no callback was given.
 */
package passport.module;

import passport.pingback.PassportStatistics;
import app.authcheck.PassportHelper;
import app.account.flow.ErrorCallback;
import passport.AccountHelper;
import app.passport.util.ResponseListener;
import org.json.JSONObject;

/**
 * 二维码扫码回调
 */

public final class QrTokenLoginHandler implements ResponseListener {
    public final ErrorCallback callback;

    public QrTokenLoginHandler(ErrorCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        JSONObject response = (JSONObject) obj;
        PassportHelper.logPassport("PassportApi", "isQrTokenLogin " + response);
        String code = AccountHelper.optJsonString(response, "code");
        String msg = AccountHelper.optJsonString(response, "msg");
        // With the success code but a null callback, control falls through to the error branch,
        // which then also does nothing.
        if ("A00000".equals(code)) {
            PassportStatistics.reportVerifySuccess("");
            String authcookie = AccountHelper.optJsonString(AccountHelper.optJsonObject(response, "data"), "authcookie");
            ErrorCallback errorCallback = this.callback;
            if (errorCallback != null) {
                errorCallback.onSuccess(authcookie);
                return;
            }
        }
        ErrorCallback errorCallback = this.callback;
        if (errorCallback != null) {
            errorCallback.onError(code, msg);
        }
    }

    @Override
    public void onFailed(Object obj) {
        PassportHelper.logPassport("PassportApi", String.valueOf(obj));
        ErrorCallback errorCallback = this.callback;
        if (errorCallback != null) {
            errorCallback.onException(null);
        }
    }
}

/*
 * Handles the request that starts fingerprint login. It records code and msg under the
 * request.action action. On success it reads needVerify, and the uafRequest nested inside the fido
 * string, into the manager, then completes the callback. Every other outcome of onSuccess ends in
 * onFailure followed by a failure pingback, and a network failure cancels the callback and reports
 * the error.
 */
package app.account.flow;

import org.json.JSONException;
import org.json.JSONObject;

import app.passport.util.ResponseListener;
import passport.pingback.PassportStatistics;
import passport.pingback.PingbackState;
import app.authcheck.PassportHelper;

public class RequestFingerLoginCallback implements ResponseListener {

    public final SimpleCallback callback;
    public final FingerprintManager2 manager;

    public RequestFingerLoginCallback(FingerprintManager2 manager, SimpleCallback callback1) {
        this.manager = manager;
        this.callback = callback1;
    }

    @Override
    public void onSuccess(Object result) {
        JSONObject json = (JSONObject) result;
        String code = json.optString("code");
        String msg = json.optString("msg");
        PingbackState.instance.setErrorCode(code, msg, "request.action");

        if ("A00000".equals(code)) {
            PassportStatistics.reportVerifySuccess("");

            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                String fido = data.optString("fido");
                int needVerify = data.optInt("needVerify");
                // needVerify is written before fido is parsed, so it keeps the new value even when
                // parsing then fails.
                manager.needVerify = needVerify == 1;
                try {
                    // A missing fido becomes an empty string, and parsing that throws
                    // JSONException, which is logged and falls through to onFailure. The
                    // uafRequest is stored even when empty.
                    String uafRequest = new JSONObject(fido).optString("uafRequest");
                    manager.uafRequest = uafRequest;
                    if (callback != null) {
                        callback.onComplete();
                    }
                    return;
                } catch (JSONException e) {
                    PassportHelper.logPassport("RegisterManager--->", e.getMessage());
                }
            }
        }
        if (callback != null) {
            callback.onFailure(code, msg);
        }
        PassportStatistics.sendFailPingback("RmRequestFingerLogin");
    }

    @Override
    public void onFailed(Object error) {
        if (callback != null) {
            callback.onCancel();
        }
        PassportHelper.reportError("RmRequestFingerLoginE", error, "request.action");
    }
}

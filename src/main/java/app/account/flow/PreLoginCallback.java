/*
 * Handles the pre-login step of fingerprint login. It logs the raw response and records code and
 * msg for pingbacks under the ks_request.action action. On success it copies the challenge and the
 * needVerify flag from data onto the manager before notifying the callback. Other codes send a
 * failure pingback and reach onFailure, and a network failure cancels the callback and is reported
 * both as a result and as an error.
 */
package app.account.flow;

import org.json.JSONObject;

import app.passport.util.ResponseListener;
import app.sdk.account.util.PassportTools;
import passport.pingback.PassportStatistics;
import passport.pingback.PingbackState;
import app.authcheck.PassportHelper;

public class PreLoginCallback implements ResponseListener {

    public final SimpleCallback callback;
    public final FingerprintManager2 manager;

    public PreLoginCallback(FingerprintManager2 manager, SimpleCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        JSONObject json = (JSONObject) result;
        PassportHelper.logPassport("RegisterManager--->", "preHostFingerLogin result is : " + json);

        String code = PassportTools.optJsonString(json, "code");
        String msg = PassportTools.optJsonString(json, "msg");
        PingbackState.instance.setErrorCode(code, msg, "ks_request.action");

        if ("A00000".equals(code)) {
            PassportStatistics.reportVerifySuccess("");

            JSONObject data = PassportTools.optJsonObject(json, "data");
            String challenge = PassportTools.optJsonString(data, "challenge");
            int needVerify = PassportTools.optJsonInt(data, "needVerify");

            manager.challenge = challenge;
            // needVerify is true only for the value 1; for example, 0 or 2 gives false.
            manager.needVerify = needVerify == 1;

            FingerprintManager2.notifySuccess(manager, callback);
        } else {
            PassportStatistics.sendVerifyFailPingback("", code, msg);
            FingerprintManager2.notifyError(manager, callback, code, msg);
        }
    }

    @Override
    public void onFailed(Object error) {
        PassportHelper.logPassport("RegisterManager--->", "preHostFingerLogin, onFailed" + error);
        FingerprintManager2.notifyFailed(manager, callback);
        PassportHelper.reportResult("", error);
        PassportHelper.reportError("", error, "ks_request.action");
    }
}

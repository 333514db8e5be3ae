/*
 * Handles the response that enables fingerprint login. On the success code it reports success,
 * sets the user finger type to 3, notifies the callback and marks the fingerprint as registered.
 * Any other code, and any network failure, marks it unregistered and notifies the callback of the
 * error or the cancel. The last code and message are kept in the shared PingbackState.
 */
package app.account.flow;

import org.json.JSONObject;

import app.login.thirdparty.finger.FingerLoginHelper;
import app.passport.util.ResponseListener;
import app.sdk.account.util.PassportTools;
import passport.pingback.PingbackState;
import passport.pingback.PassportStatistics;
import app.authcheck.PassportHelper;

public class FingerEnableCallback implements ResponseListener {

    public final SimpleCallback callback;
    public final FingerprintManager2 manager;

    public FingerEnableCallback(FingerprintManager2 manager, PingbackState store, SimpleCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        JSONObject json = (JSONObject) result;
        String code = PassportTools.optJsonString(json, "code");
        String msg = PassportTools.optJsonString(json, "msg");

        PingbackState store = PingbackState.instance;
        store.errorCode = code;
        store.errorInfo = msg;

        if ("A00000".equals(code)) {
            PassportStatistics.reportVerifySuccess("");
            PassportTools.setUserFingerType(3);
            // The callback is notified before the registered flag is set to true, so code in
            // onComplete runs ahead of that update.
            FingerprintManager2.notifySuccess(manager, callback);
            FingerLoginHelper.setFingerRegistered(true);
        } else {
            PassportStatistics.sendVerifyFailPingback("", code, msg);
            FingerLoginHelper.setFingerRegistered(false);
            FingerprintManager2.notifyError(manager, callback, code, msg);
        }
    }

    @Override
    public void onFailed(Object error) {
        // A network failure clears the fingerprint registered flag.
        FingerLoginHelper.setFingerRegistered(false);
        FingerprintManager2.notifyFailed(manager, callback);
        PassportHelper.reportResult("", error);
    }
}

/*
 * Turns a fingerprint verification response into one callback call through the manager's notify
 * helpers. A00000 means onComplete, another code means onFailure with the server's code and msg,
 * and a network failure means onCancel. No pingback, stored flag or manager field is touched.
 */
package app.account.flow;

import org.json.JSONObject;

import app.passport.util.ResponseListener;
import app.sdk.account.util.PassportTools;

public class FingerVerifyCallback implements ResponseListener {

    public final SimpleCallback callback;
    public final FingerprintManager2 manager;

    public FingerVerifyCallback(FingerprintManager2 manager, SimpleCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        JSONObject json = (JSONObject) result;
        String code = PassportTools.optJsonString(json, "code");
        String msg = PassportTools.optJsonString(json, "msg");

        if ("A00000".equals(code)) {
            FingerprintManager2.notifySuccess(manager, callback);
        } else {
            FingerprintManager2.notifyError(manager, callback, code, msg);
        }
    }

    @Override
    public void onFailed(Object error) {
        FingerprintManager2.notifyFailed(manager, callback);
    }
}

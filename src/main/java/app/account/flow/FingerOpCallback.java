/*
 * Maps a fingerprint operation response onto the caller's callback: A00000 completes it, any other
 * code passes code and msg to onFailure, and a network failure cancels it. Unlike the enable and
 * challenge handlers, it records no pingback state and changes no manager field.
 */
package app.account.flow;

import org.json.JSONObject;

import app.passport.util.ResponseListener;
import app.sdk.account.util.PassportTools;

public class FingerOpCallback implements ResponseListener {

    public final SimpleCallback callback;
    public final FingerprintManager2 manager;

    public FingerOpCallback(FingerprintManager2 manager, SimpleCallback callback) {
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

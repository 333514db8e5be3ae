/*
 * Maps a JSON response onto the callback: code A00000 calls onComplete, any other code calls
 * onFailure with code and msg, and a network failure calls onCancel. The manager argument is not
 * stored.
 */
package app.account.flow;

import org.json.JSONObject;

import app.passport.util.ResponseListener;

public class SimpleResultCallback implements ResponseListener {

    public final SimpleCallback callback;

    public SimpleResultCallback(FingerprintManager2 manager, SimpleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        JSONObject json = (JSONObject) result;
        String code = json.optString("code");
        String msg = json.optString("msg");

        if ("A00000".equals(code)) {
            if (callback != null) {
                callback.onComplete();
            }
        } else if (callback != null) {
            callback.onFailure(code, msg);
        }
    }

    @Override
    public void onFailed(Object error) {
        if (callback != null) {
            callback.onCancel();
        }
    }
}

package app.lite.ui.callback;

import org.json.JSONObject;

import app.passport.util.ResponseListener;
import passport.pingback.PingbackState;

/**
 * The answer to a verify-and-bind request (the phone verified with its SMS code and bound to the
 * account in one step): "A00000" is success, any other code fails with the server's message, a
 * request that got no answer fails with null. verifyType and scene are the kind of verification
 * and the scene the request was sent for.
 */
public class VerifyAndBindCallback implements ResponseListener {
    public final ResponseListener<Void> callback;
    public final int verifyType;
    public final int scene;

    public VerifyAndBindCallback(ResponseListener<Void> callback, int verifyType, int scene) {
        this.callback = callback;
        this.verifyType = verifyType;
        this.scene = scene;
    }

    @Override
    public void onSuccess(Object result) {
        JSONObject json = (JSONObject) result;
        String code = json == null ? "" : json.optString("code");
        String msg = json == null ? "" : json.optString("msg");
        PingbackState.instance.setErrorCode(code, msg, "third_do.action");
        if (callback == null) {
            return;
        }
        if ("A00000".equals(code)) {
            callback.onSuccess(null);
        } else {
            callback.onFailed(msg);
        }
    }

    @Override
    public void onFailed(Object error) {
        if (callback != null) {
            callback.onFailed(null);
        }
    }
}

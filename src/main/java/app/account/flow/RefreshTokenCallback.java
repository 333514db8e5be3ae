/*
 * Stores the refreshed token from the token-refresh response and reports the result to the
 * callback. A failed request reaches onCancel, and every other outcome goes through
 * FingerprintManager2.notifyError with the response code and message.
 */
package app.account.flow;

import org.json.JSONObject;

import app.passport.util.ResponseListener;
import app.passport.json.JsonUtils;

/**
 * token刷新接口回调
 */
public class RefreshTokenCallback implements ResponseListener {

    public final FingerprintManager2 manager;
    public final SimpleCallback callback;

    public RefreshTokenCallback(FingerprintManager2 manager, SimpleCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object success) {
        JSONObject object = (JSONObject) success;
        String code = JsonUtils.optJsonString(object, "code");
        String msg = JsonUtils.optJsonString(object, "msg");
        // Set only when a success code arrives with a data object. A success response without data
        // still falls through, so notifyError receives code "A00000".
        boolean handled = false;

        if ("A00000".equals(code)) {
            JSONObject data = JsonUtils.optJsonObject(object, "data");
            if (data != null) {
                String refreshToken = JsonUtils.optJsonString(data, "refreshToken");
                FingerprintManager2.getInstance().setToken(refreshToken);
                if (callback != null) {
                    callback.onComplete();
                }
                handled = true;
            }
        }

        if (!handled) {
            FingerprintManager2.notifyError(manager, callback, code, msg);
        }
    }

    @Override
    public void onFailed(Object error) {
        if (callback != null) {
            callback.onCancel();
        }
    }
}

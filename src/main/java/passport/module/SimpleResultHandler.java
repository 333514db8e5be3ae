/*
 * Maps a JSON reply to SimpleCallback. Code "A00000" calls onComplete; any other code, which is
 * empty when absent, calls onFailure with the code and msg. A failed request calls onCancel. The
 * callback is used without a null check, so it must be non-null.
 */
package passport.module;

import app.account.flow.SimpleCallback;
import app.passport.util.ResponseListener;
import org.json.JSONObject;

/**
 * 简单回调
 */

public final class SimpleResultHandler implements ResponseListener {
    public final SimpleCallback callback;

    public SimpleResultHandler(SimpleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        JSONObject response = (JSONObject) obj;
        String code = response.optString("code");
        if ("A00000".equals(code)) {
            callback.onComplete();
        } else {
            callback.onFailure(code, response.optString("msg"));
        }
    }

    @Override
    public void onFailed(Object obj) {
        callback.onCancel();
    }
}

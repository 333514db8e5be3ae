/*
 * Unwraps a JSON response for another listener. Code A00000 with a data object forwards
 * data.status to its onSuccess, and any other case forwards msg to onFailed. Transport failures
 * pass through unchanged; delegate must not be null.
 */
package d.a.k.account;

import app.passport.util.ResponseListener;

import org.json.JSONObject;

public final class StatusCallback implements ResponseListener {
    public final ResponseListener delegate;

    public StatusCallback(ResponseListener callback) {
        this.delegate = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        JSONObject response = (JSONObject) obj;
        JSONObject data;

        if ("A00000".equals(response.optString("code")) && (data = response.optJSONObject("data")) != null) {
            delegate.onSuccess(data.optString("status"));
        } else {
            delegate.onFailed(response.opt("msg"));
        }

    }

    @Override
    public void onFailed(Object obj) {
        delegate.onFailed(obj);
    }
}

/*
 * Adapts a raw JSON response to a ResponseListener<Void>. onSuccess reads "code" and "msg" and
 * reports success, with null, only for "A00000". Every other code becomes onFailed(msg), and
 * "P00181" gets a "P00181#" prefix. Raw failures pass straight through, and a null callback drops
 * every outcome.
 */
package app.passport.callback;

import app.passport.util.ResponseListener;

import org.json.JSONObject;

public class VoidCallbackAdapter implements ResponseListener {
    public ResponseListener<Void> callback;

    public VoidCallbackAdapter(ResponseListener<Void> callback) {
        this.callback = callback;
    }

    public VoidCallbackAdapter(ResponseListener<Void> callback, String groupType, String cloudDisk, String thirdAccountId) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        // data is cast straight to JSONObject; a missing "code" reads as "" through optString and
        // so ends in onFailed(msg).
        JSONObject bean = (JSONObject) data;
        String code = bean.optString("code");
        String msg = bean.optString("msg");


        if (code.equals("A00000")) {
            if (null != callback) {
                callback.onSuccess(null);
            }
        } else if (code.equals("P00181")) {
            if (null != callback) {
                callback.onFailed("P00181#" + msg);
            }
        } else {
            if (null != callback) {
                callback.onFailed(msg);
            }
        }
    }

    @Override
    public void onFailed(Object arg) {
        if (null != callback) {
            callback.onFailed(arg);
        }
    }

}

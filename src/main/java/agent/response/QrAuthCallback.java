/*
 * Answers an authcookie request through a PhoneSink that must be a PhoneManager.WeakPhoneListener,
 * since each path casts to it. dispatch receives (code, message, token): success with a "data"
 * object passes only the token, "P00606" passes only the code, other codes pass code and "msg",
 * and a transport failure passes three nulls.
 */
package agent.response;

import org.json.JSONObject;

import app.passport.util.ResponseListener;
import d.a.k.phone.PhoneManager;
import d.a.k.phone.PhoneSink;

/**
 * 将 authcookie 请求结果转发给回调
 *
 */
public class QrAuthCallback implements ResponseListener {
    public final PhoneSink callback;

    public QrAuthCallback(VerificationManager manager, PhoneSink callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        JSONObject json = (JSONObject) result;
        String code = json.optString("code");
        if ("A00000".equals(code)) {
            JSONObject data = json.optJSONObject("data");
            // An "A00000" reply with no "data" object dispatches nothing.
            if (data != null) {
                String token = data.optString("authcookie");
                if (callback != null) {
                    ((PhoneManager.WeakPhoneListener) callback).dispatch(null, null, token);
                }
            }
        } else if ("P00606".equals(code)) {
            if (callback != null) {
                ((PhoneManager.WeakPhoneListener) callback).dispatch(code, null, null);
            }
        } else {
            if (callback != null) {
                String msg = json.optString("msg");
                ((PhoneManager.WeakPhoneListener) callback).dispatch(code, msg, null);
            }
        }
    }

    @Override
    public void onFailed(Object result) {
        if (callback != null) {
            ((PhoneManager.WeakPhoneListener) callback).dispatch(null, null, null);
        }
    }
}

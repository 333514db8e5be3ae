/*
 * Turns a JSON reply into SmsCallback calls. Code "A00000" calls onComplete. Code "B00023" with a
 * non-empty data.secondToken stores that token in FingerprintManager2 and asks for verification.
 * Every other reply, including B00023 without a usable token, is a failure that carries the code
 * and msg. A transport failure becomes onCancel.
 */
package passport.module;

import app.util5.StringUtils;
import app.account.flow.FingerprintManager2;
import passport.AccountHelper;
import app.passport.util.ResponseListener;
import app.passport.core.sms.SmsCallback;
import org.json.JSONObject;

/**
 * 发送请求回调
 */

public final class SecondTokenHandler implements ResponseListener {
    public final SmsCallback callback;

    public SecondTokenHandler(SmsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        JSONObject response = (JSONObject) obj;
        String code = response.optString("code");
        String msg = AccountHelper.optJsonString(response, "msg");
        if ("A00000".equals(code)) {
            callback.onComplete();
        } else if ("B00023".equals(code)) {
            JSONObject data = response.optJSONObject("data");
            // The has() check and the emptiness check together send a missing data object, a
            // missing key or an empty token to onFailure instead of onNeedVerify.
            if (data != null && data.has("secondToken")) {
                String secondToken = data.optString("secondToken");
                if (!StringUtils.isEmpty(secondToken)) {
                    FingerprintManager2.getInstance().setToken(secondToken);
                    callback.onNeedVerify(code, msg);
                } else {
                    callback.onFailure(code, msg);
                }
            } else {
                callback.onFailure(code, msg);
            }
        } else {
            callback.onFailure(code, msg);
        }
    }

    @Override
    public void onFailed(Object obj) {
        callback.onCancel();
    }
}

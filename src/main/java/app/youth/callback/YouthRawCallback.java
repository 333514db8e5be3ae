/*
 * Logs each JSON response and hands the whole object to the listener without inspecting any result
 * code, so server-side errors also arrive through onSuccess; failures go to onResult.
 */
package app.youth.callback;

import app.account.flow.ResultListener;
import app.log.PassportLog;
import app.passport.util.ResponseListener;

import org.json.JSONObject;

/**
 * 青少年模式原始回调
 * 返回完整JSON对象，不检查结果码
 */
public final class YouthRawCallback implements ResponseListener {
    public final ResultListener callback;

    public YouthRawCallback(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        // Unlike the other youth callbacks, this one makes no A00000 check, and it never calls
        // onError.
        JSONObject json = (JSONObject) data;
        PassportLog.logPassport("PsdkYouthApi----->", String.valueOf(json));
        
        if (callback != null) {
            callback.onSuccess(json);
        }
    }

    @Override
    public void onFailed(Object error) {
        if (callback != null) {
            callback.onResult(error);
        }
    }
}

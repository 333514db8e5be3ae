/*
 * Reports a JSON response's msg field as the success value. After logging, code A00000 sends msg
 * to onSuccess, any other code sends code and msg to onError, and failures reach onResult
 * untouched.
 */
package app.youth.callback;

import app.account.flow.ResultListener;
import app.authcheck.PassportHelper;
import app.log.PassportLog;
import app.passport.util.ResponseListener;

import org.json.JSONObject;

/**
 * 青少年模式消息回调
 * 成功时返回msg字段
 */
public final class YouthMessageCallback implements ResponseListener {
    public final ResultListener callback;

    public YouthMessageCallback(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        JSONObject json = (JSONObject) data;
        String code = PassportHelper.optJsonString(json, "code");
        // msg is read once before the branch and reused, so the same text serves as the success
        // value or as the error message.
        String msg = PassportHelper.optJsonString(json, "msg");
        
        PassportLog.logPassport("PsdkYouthApi----->", String.valueOf(json));
        
        if ("A00000".equals(code)) {
            if (callback != null) {
                callback.onSuccess(msg);
            }
        } else if (callback != null) {
            callback.onError(code, msg);
        }
    }

    @Override
    public void onFailed(Object error) {
        if (callback != null) {
            callback.onResult(error);
        }
    }
}

/*
 * Converts a JSON response for a ResultListener. After logging, code A00000 hands the nested data
 * object to onSuccess, any other code goes to onError with msg, and failures pass to onResult as
 * received.
 */
package app.youth.callback;

import app.account.flow.ResultListener;
import app.authcheck.PassportHelper;
import app.log.PassportLog;
import app.passport.util.ResponseListener;

import org.json.JSONObject;

/**
 * 青少年模式数据回调
 * 成功时返回data对象
 */
public final class YouthDataCallback implements ResponseListener {
    public final ResultListener callback;

    public YouthDataCallback(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        // The cast assumes the response arrives as a JSONObject; anything else throws
        // ClassCastException before logging.
        JSONObject json = (JSONObject) data;
        String code = PassportHelper.optJsonString(json, "code");
        String msg = PassportHelper.optJsonString(json, "msg");
        
        PassportLog.logPassport("PsdkYouthApi----->", String.valueOf(json));
        
        if ("A00000".equals(code)) {
            JSONObject dataObj = PassportHelper.optJsonObject(json, "data");
            // With a null listener the result is dropped silently.
            if (callback != null) {
                callback.onSuccess(dataObj);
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

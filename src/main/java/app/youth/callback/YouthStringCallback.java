/*
 * Delivers a response's data field as a string. Once the body is logged, code A00000 passes the
 * data value to onSuccess, other codes pass code and msg to onError, and failures go to onResult
 * unchanged.
 */
package app.youth.callback;

import app.account.flow.ResultListener;
import app.authcheck.PassportHelper;
import app.log.PassportLog;
import app.passport.util.ResponseListener;

import org.json.JSONObject;

/**
 * 青少年模式字符串回调
 * 成功时返回data字段的字符串值
 */
public final class YouthStringCallback implements ResponseListener {
    public final ResultListener callback;

    public YouthStringCallback(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        JSONObject json = (JSONObject) data;
        String code = PassportHelper.optJsonString(json, "code");
        String msg = PassportHelper.optJsonString(json, "msg");
        
        PassportLog.logPassport("PsdkYouthApi----->", String.valueOf(json));
        
        if ("A00000".equals(code)) {
            // data is read as a string here, not as the nested object the data callbacks pass, so
            // callers receive text.
            String value = PassportHelper.optJsonString(json, "data");
            if (callback != null) {
                callback.onSuccess(value);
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

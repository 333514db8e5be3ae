/*
 * Extracts a boolean flag from a JSON response. After logging, code A00000 reads has_ym_secret
 * from the nested data object and sends it to onSuccess, other codes go to onError with msg, and
 * failures reach onResult.
 */
package app.youth.callback;

import app.account.flow.ResultListener;
import app.authcheck.PassportHelper;
import app.log.PassportLog;
import app.passport.util.ResponseListener;

import org.json.JSONObject;

/**
 * 青少年模式密码回调
 * 从data对象中获取has_ym_secret
 */
public final class YouthSecretCallback implements ResponseListener {
    public final ResultListener callback;

    public YouthSecretCallback(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        JSONObject json = (JSONObject) data;
        String code = PassportHelper.optJsonString(json, "code");
        String msg = PassportHelper.optJsonString(json, "msg");
        
        PassportLog.logPassport("PsdkYouthApi----->", String.valueOf(json));
        
        if ("A00000".equals(code)) {
            JSONObject dataObj = PassportHelper.optJsonObject(json, "data");
            // An absent flag reports false through the default: data {} gives onSuccess(false),
            // while data {"has_ym_secret":true} gives true.
            boolean hasSecret = PassportHelper.optJsonBoolean(dataObj, "has_ym_secret", false);
            if (callback != null) {
                callback.onSuccess(hasSecret);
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

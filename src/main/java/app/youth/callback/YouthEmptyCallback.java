/*
 * Turns a logged JSON response into a plain success signal. Code A00000 calls onSuccess with an
 * empty string and drops the body, other codes reach onError with code and msg, and failures go
 * straight to onResult.
 */
package app.youth.callback;

import app.account.flow.ResultListener;
import app.authcheck.PassportHelper;
import app.log.PassportLog;
import app.passport.util.ResponseListener;

import org.json.JSONObject;

/**
 * 青少年模式回调
 * 成功时返回空字符串
 */
public final class YouthEmptyCallback implements ResponseListener {
    /**
     * May be null; every path checks it and then discards the outcome silently.
     */
    public final ResultListener callback;

    public YouthEmptyCallback(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        JSONObject json = (JSONObject) data;
        String code = PassportHelper.optJsonString(json, "code");
        String msg = PassportHelper.optJsonString(json, "msg");
        
        PassportLog.logPassport("PsdkYouthApi----->", String.valueOf(json));
        
        if ("A00000".equals(code)) {
            if (callback != null) {
                callback.onSuccess("");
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

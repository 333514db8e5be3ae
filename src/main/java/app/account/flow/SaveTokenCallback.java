/*
 * Keeps the data string of a successful response as the VerificationManager session id. Failed
 * results, an empty data string and failed requests are all ignored, and no caller is notified
 * either way.
 */
package app.account.flow;

import org.json.JSONObject;

import app.util5.StringUtils;
import app.passport.util.ResponseListener;
import agent.response.VerificationManager;

/**
 * 保存接口返回的data字段
 */
public class SaveTokenCallback implements ResponseListener {
    public SaveTokenCallback(FingerprintManager2 manager) {
    }

    @Override
    public void onSuccess(Object success) {
        JSONObject object = (JSONObject) success;
        String code = object.optString("code");
        if ("A00000".equals(code)) {
            String data = object.optString("data");
            if (!StringUtils.isEmpty(data)) {
                VerificationManager.getInstance().setSessionId(data);
            }
        }

    }

    @Override
    public void onFailed(Object error) {
    }
}

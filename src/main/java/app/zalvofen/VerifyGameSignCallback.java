/*
 * Reads the JSON reply of a game-sign check and reports it to a SimpleCallback. It becomes
 * complete, failure with a code and message, or cancel when the request itself failed.
 */
package app.zalvofen;

import app.account.flow.SimpleCallback;
import app.authcheck.PassportHelper;
import app.passport.util.ResponseListener;

import org.json.JSONObject;

public final class VerifyGameSignCallback implements ResponseListener {

    public final SimpleCallback callback;

    public VerifyGameSignCallback(SimpleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailed(Object exception) {
        PassportHelper.logPassport("verifyGameSign", "onFailed");
        callback.onCancel();
    }

    @Override
    public void onSuccess(Object var) {
        JSONObject jsonObject = (JSONObject) var;
        PassportHelper.logFormat("json:%s", jsonObject.toString());

        // There are two levels of status, and both the outer ret and the inner data.code must be
        // 200. Example: ret 200 with data.code 403 gives onFailure("403", data.message). Ret 500,
        // or ret 200 without data, gives onFailure with the outer ret and msg, such as ("500",
        // msg).
        int resultCode = jsonObject.optInt("ret");
        if (resultCode == 200) {
            JSONObject dataJsonObject = jsonObject.optJSONObject("data");
            if (dataJsonObject != null) {
                int responseCode = dataJsonObject.optInt("code");
                if (responseCode == 200) {
                    callback.onComplete();
                    return;
                }

                String errorCode = responseCode + "";
                String errorMessage = dataJsonObject.optString("message");
                callback.onFailure(errorCode, errorMessage);
                return;
            }
        }
        String errorCode = resultCode + "";
        String errorMessage = jsonObject.optString("msg");
        callback.onFailure(errorCode, errorMessage);

    }
}

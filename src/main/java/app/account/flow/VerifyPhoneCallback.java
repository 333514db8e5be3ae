/*
 * Handles the identity-verification response and records its outcome for pingback under
 * verify.action. On success the verifyPhoneResult fields are packed into a VerifyState kept in
 * PassportConfig.sessionInfo before onComplete runs. On failure the callback receives the code and
 * message. A P00223 response carrying a nested G00000 result first stores the environment check
 * result and token. A failed request cancels the callback and records an error code chosen by the
 * error's type.
 */
package app.account.flow;

import org.json.JSONObject;

import net.jalvovia.NetworkException;
import passport.login.PassportConfig;
import passport.pingback.PingbackState;
import app.passport.util.ResponseListener;
import app.passport.model.CheckEnvResult;
import app.passport.model.VerifyState;
import app.passport.json.JsonUtils;

/**
 * 核身验证接口回调接口
 */
public class VerifyPhoneCallback implements ResponseListener {

    public final SimpleCallback callback;

    public VerifyPhoneCallback(FingerprintManager2 manager, SimpleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object success) {
        String code;
        String msg;
        JSONObject object = (JSONObject) success;
        code = JsonUtils.optJsonString(object, "code");
        msg = JsonUtils.optJsonString(object, "msg");
        PingbackState.instance.setErrorCode(code,msg, "verify.action");
        boolean success1 = "A00000".equals(code);
        if (success1) {
            JSONObject data = JsonUtils.optJsonObject(JsonUtils.optJsonObject(object, "data"), "verifyPhoneResult");

            VerifyState sessionInfo = new VerifyState();
            // Each VerifyState field takes a differently named key: newUser goes to level, toBind
            // to type, name to hint, notAllowBindOld to status and accoutType to text.
            sessionInfo.level = JsonUtils.optJsonInt(data, "newUser");
            sessionInfo.type = JsonUtils.optJsonInt(data, "toBind");
            JsonUtils.optJsonInt(data, "bind_type");
            sessionInfo.hint = JsonUtils.optJsonString(data, "name");
            sessionInfo.status = JsonUtils.optJsonInt(data, "notAllowBindOld");
            sessionInfo.text = JsonUtils.optJsonString(data, "accoutType");
            PassportConfig.instance.sessionInfo = sessionInfo;

            if (callback != null) {
                callback.onComplete();
            }
        } else {
            if ("P00223".equals(code)) {
                JSONObject data = JsonUtils.optJsonObject(object, "data");
                String authCode = JsonUtils.optJsonString(data, "code");
                // For example
                // {"code":"P00223","data":{"code":"G00000","data":{"token":"t","level":1,"auth_type":2}}}
                // stores vipInfo with level 1, authType 2 and token t, and the callback gets code
                // G00000 instead of P00223; without the inner data object the code stays P00223
                // and nothing is stored.
                if (data != null && "G00000".equals(authCode)) {
                    data = JsonUtils.optJsonObject(data, "data");
                    if (data != null) {
                        CheckEnvResult result = new CheckEnvResult();
                        result.level = data.optInt("level");
                        result.authType = data.optInt("auth_type");
                        result.token = data.optString("token");
                        FingerprintManager2.getInstance().setToken(result.token);
                        PassportConfig.instance.vipInfo = result;
                        code = authCode;
                    }
                }
            }
            if (callback != null) {
                callback.onFailure(code, msg);
            }
        }
    }

    @Override
    public void onFailed(Object error) {
        if (callback != null) {
            callback.onCancel();
        }
        PingbackState pingbackState = PingbackState.instance;
        // A network error records code "0" with no message. Any other exception records its
        // message and its string form. Anything else records itself if it is a String, or the word
        // exception otherwise.
        if (error instanceof NetworkException) {
            pingbackState.setErrorCode(String.valueOf(0), null, "verify.action");
        } else if (error instanceof Exception) {
            Exception exception = (Exception) error;
            pingbackState.setErrorCode(exception.getMessage(), String.valueOf(exception), "verify.action");
        } else {
            String exception = error instanceof String ? (String) error : "exception";
            pingbackState.setErrorCode(exception, exception, "verify.action");
        }
    }
}

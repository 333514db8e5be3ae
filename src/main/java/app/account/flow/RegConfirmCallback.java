/*
 * Handles the registration-confirm response, writing its results into shared state before the
 * callback hears of them. The code and message are first recorded for pingback. On success the
 * authcookie becomes LoginState's pending code. Known failure codes store their extra data in
 * PassportConfig, LoginState or the FingerprintManager2 token, and only then does onFailure run,
 * so a callback reading that state sees the new values. A failed request cancels the callback and
 * dismisses the popup with the error.
 */
package app.account.flow;

import org.json.JSONObject;

import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;
import passport.pingback.PingbackState;
import app.passport.util.ResponseListener;
import agent.response.LoginState;
import app.passport.model.CheckEnvResult;
import app.authcheck.PassportHelper;

public class RegConfirmCallback implements ResponseListener {

    public final FingerprintManager2 manager;
    public final SimpleCallback callback;
    public final String token;

    public RegConfirmCallback(FingerprintManager2 manager, SimpleCallback callback, String token) {
        this.manager = manager;
        this.callback = callback;
        this.token = token;
    }

    @Override
    public void onSuccess(Object success) {
        JSONObject object = (JSONObject) success;
        LoginState loginState = LoginState.Holder.INSTANCE;
        String code = object.optString("code");
        String msg = object.optString("msg");
        PingbackState.instance.setErrorCode(code,msg, "user_reg_confirm.action");
        if ("A00000".equals(code)) {
            // A success response without a data object leaves the pending code empty.
            JSONObject data = object.optJSONObject("data");
            loginState.pendingCode = data != null ? data.optString("authcookie") : "";
            if (callback != null) {
                callback.onComplete();
            }
        } else {
            // some result codes carry extra data that is stored before the failure is reported
            switch (code) {
                // vipInfo and the token are cleared first, so they stay null unless data holds a
                // nested data object; for example data
                // {"data":{"token":"t","level":2,"auth_type":1}} sets vipInfo to token t, level 2,
                // authType 1 and the token to t.
                case "P00223": {
                    JSONObject data = object.optJSONObject("data");
                    PassportConfig.instance.vipInfo = null;
                    FingerprintManager2.getInstance().setToken(null);
                    if (data != null && data.optJSONObject("data") != null) {
                        JSONObject envData = data.optJSONObject("data");
                        CheckEnvResult result = new CheckEnvResult();
                        result.token = envData.optString("token");
                        result.level = envData.optInt("level");
                        result.authType = envData.optInt("auth_type");
                        PassportConfig.instance.vipInfo = result;
                        FingerprintManager2.getInstance().setToken(result.token);
                    }
                    break;
                }
                case "P00801":
                    // Token, phone and area code are read from the top level of the response, each
                    // defaulting to an empty string when absent.
                    loginState.setToken(manager.optStringOrDefault(object, "token", ""), true);
                    loginState.phone = manager.optStringOrDefault(object, "phone", "");
                    loginState.areaCode = manager.optStringOrDefault(object, "area_code", "");
                    break;
                case "P00807": {
                    String data = manager.optStringOrDefault(object, "data", "");
                    PassportConfig.instance.extraData = data;
                    break;
                }
                default:
                    // Only codes not handled above send this fail pingback; every non-success code
                    // still reaches onFailure below.
                    PassportStatistics.sendFailPingback("RmHandleResultCode");
                    break;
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
        PassportHelper.dismissActivityPopup("", error, "user_reg_confirm.action");
    }
}

/*
 * Handles the direct phone-binding response. The code and message are recorded for pingback before
 * branching, so both outcomes are tracked. On success the bound phone and the returned authcookie
 * are applied to the user record. A failed result reports the code to the callback and sends a
 * fail pingback. A failed request cancels the callback and dismisses the popup with the error.
 */
package app.account.flow;

import com.iqiyi.passportsdk.model.UserInfo;

import org.json.JSONObject;

import passport.pingback.PassportStatistics;
import passport.pingback.PingbackState;
import app.util5.StringUtils;
import app.passport.util.ResponseListener;
import app.passport.json.JsonUtils;
import app.authcheck.PassportHelper;

public class BindPhoneCallback implements ResponseListener {
    public final String phone;
    public final SimpleCallback callback;
    public final String source;

    public BindPhoneCallback(FingerprintManager2 fingerprintManager2, String phone, SimpleCallback callback, String source) {
        this.phone = phone;
        this.callback = callback;
        this.source=source;
    }

    @Override
    public void onSuccess(Object success) {
        JSONObject object = (JSONObject) success;
        String code = JsonUtils.optJsonString(object, "code");
        String msg = JsonUtils.optJsonString(object, "msg");
        PingbackState.instance.setErrorCode(code, msg, "direct_bind_phone.action");
        boolean success1 = "A00000".equals(code);
        if (success1) {
            // Stays null when the response has no data object; a data object without authcookie
            // gives an empty string, and in either case the main process keeps the existing
            // cookie.
            String authcookie = null;
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                authcookie = data.optString("authcookie");
            }

            // In the main process a copy of the user info is edited and pushed back through
            // refreshUserInfo. Other processes log in again with the returned authcookie instead,
            // and that login reports to the callback.
            if (PassportHelper.isMainProcess()) {
                UserInfo userInfo = PassportHelper.copyUserInfo();
                userInfo.getLoginResponse().phone = phone;
                userInfo.getLoginResponse().bind_type = "3";  //修改绑定类型
                if (!StringUtils.isEmpty(authcookie)) {
                    userInfo.getLoginResponse().cookie_qencry = authcookie;
                }
                PassportHelper.refreshUserInfo(userInfo);
                if (callback != null) {
                    callback.onComplete();
                }
            } else {
                PassportHelper.loginInternal(authcookie, true, source, false, callback);
            }
        } else {
            if (callback != null) {
                callback.onFailure(code, msg);
            }
            PassportStatistics.sendFailPingback("RMbindPhoneNew");
        }
    }

    @Override
    public void onFailed(Object error) {
        if (callback != null) {
            callback.onCancel();
        }
        PassportHelper.dismissActivityPopup("RMbindPhoneNewE", error, "direct_bind_phone.action");
    }
}

/*
 * Applies a successful phone-number update to the local user record. The stored user info is
 * copied, its phone is replaced, and the copy is written back through refreshUserInfo before
 * onComplete runs. Other result codes reach onFailure, and a failed request reaches onCancel.
 */
package app.account.flow;

import com.iqiyi.passportsdk.model.UserInfo;

import org.json.JSONObject;

import app.passport.util.ResponseListener;
import app.authcheck.PassportHelper;

/**
 * 手机号更新接口本地结果回调
 */
public class PhoneUpdateCallback implements ResponseListener {

    public final String phone;
    public final SimpleCallback callback;

    public PhoneUpdateCallback(FingerprintManager2 manager, String phone, SimpleCallback callback) {
        this.phone = phone;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object success) {
        JSONObject object = (JSONObject) success;
        // opt returns the raw value, so this matches only when code is the string "A00000"; on
        // failure optString yields an empty string for a missing code or msg.
        if ("A00000".equals(object.opt("code"))) {
            UserInfo userInfo = PassportHelper.copyUserInfo();
            userInfo.getLoginResponse().phone = phone;
            PassportHelper.refreshUserInfo(userInfo);
            if (callback != null) {
                callback.onComplete();
            }
        } else {
            if (callback != null) {
                callback.onFailure(object.optString("code"), object.optString("msg"));
            }
        }
    }

    @Override
    public void onFailed(Object error) {
        if (callback != null) {
            callback.onCancel();
        }
    }
}

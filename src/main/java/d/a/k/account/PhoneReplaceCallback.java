/*
 * Handles a phone-replacement JSON response. Code A00000 writes the new phone into the user info
 * from copyUserInfo, refreshes it and completes. Code P00913 saves data.token as
 * FingerprintManager2's lastCode, points pendingAuth at the replace-phone action and asks for a
 * password. Other codes reach onFailure.
 */
package d.a.k.account;

import com.iqiyi.passportsdk.model.UserInfo;

import passport.login.PassportConfig;
import app.authcheck.PassportHelper;
import app.account.flow.ExtendedCallback;
import app.account.flow.FingerprintManager2;
import app.passport.util.ResponseListener;

import org.json.JSONObject;

public final class PhoneReplaceCallback implements ResponseListener {
    public final String phone;
    public final ExtendedCallback callback;

    /**
     * The parameter named session is the callback that receives every outcome; it may be null.
     */
    public PhoneReplaceCallback(String phone, ExtendedCallback session) {
        this.phone = phone;
        this.callback = session;
    }

    @Override
    public void onSuccess(Object obj) {
        JSONObject response = (JSONObject) obj;
        JSONObject data;

        if ("A00000".equals(response.optString("code"))) {
            UserInfo userInfo = PassportHelper.copyUserInfo();
            userInfo.getLoginResponse().phone = phone;
            PassportHelper.refreshUserInfo(userInfo);

            // refreshUserInfo is called before onComplete, so the callback runs after the new
            // phone has been passed on.
            if (callback != null) {
                callback.onComplete();
            }
        } else if ("P00913".equals(response.opt("code"))) {
            data = response.optJSONObject("data");
            if (data != null) {
                String token = data.optString("token");
                FingerprintManager2.getInstance().lastCode = token;
            }

            if (callback != null) {
                PassportConfig.instance.pendingAuth = "/apis/phone/replace_phone.action";
                callback.onPasswordRequired();
            }
        } else {
            if (callback != null) {
                callback.onFailure(response.optString("code"), response.optString("msg"));
            }
        }
    }

    @Override
    public void onFailed(Object obj) {
        // Like onSuccess, this checks callback for null.
        if (callback != null) {
            callback.onCancel();
        }
    }
}

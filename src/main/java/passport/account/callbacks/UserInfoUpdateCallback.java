/*
 * Finishes a profile update request. On A00000 it signals success first, then copies each
 * non-empty submitted field into the cached login response and saves the user info back. Code
 * A00006 fails with a fixed message about an invalid nickname or signature. Other codes fail with
 * the server msg if the key is present, otherwise with null. A transport failure is passed through
 * unchanged.
 */
package passport.account.callbacks;

import android.text.TextUtils;

import app.sdk.account.util.PassportTools;
import app.authcheck.PassportHelper;
import app.passport.util.ResponseListener;

import com.iqiyi.passportsdk.model.UserInfo;

import org.json.JSONObject;

public final class UserInfoUpdateCallback implements ResponseListener {

    public final ResponseListener callback;
    /**
     * These are the values the user submitted. A null or empty one leaves the cached field as it
     * was.
     */
    public final String uname, gender, birthday, province, city, selfIntro;

    public UserInfoUpdateCallback(ResponseListener callback, String uname, String gender, String birthday, String province, String city, String selfIntro) {
        this.callback = callback;
        this.uname = uname;
        this.gender = gender;
        this.birthday = birthday;
        this.province = province;
        this.city = city;
        this.selfIntro = selfIntro;
    }

    @Override
    public void onSuccess(Object object) {
        JSONObject json = (JSONObject) object;
        String code = PassportHelper.readString(json, "code");

        switch (code) {
            case "A00000":
                // The listener hears success before the local copy is updated, so code running
                // inside onSuccess still sees the old profile.
                callback.onSuccess("success");

                //客服端更新用户信息
                UserInfo info = PassportTools.getUserInfo();
                if (!TextUtils.isEmpty(uname)) {
                    info.getLoginResponse().uname = uname;
                }
                if (!TextUtils.isEmpty(gender)) {
                    info.getLoginResponse().gender = gender;
                }
                if (!TextUtils.isEmpty(birthday)) {
                    info.getLoginResponse().birthday = birthday;
                }
                if (!TextUtils.isEmpty(province)) {
                    info.getLoginResponse().province = province;
                }
                if (!TextUtils.isEmpty(city)) {
                    info.getLoginResponse().city = city;
                }
                if (!TextUtils.isEmpty(selfIntro)) {
                    info.getLoginResponse().self_intro = selfIntro;
                }
                PassportTools.setUserInfo(info);
                break;

            case "A00006":
                // The message says that the nickname or personal signature entered is not valid.
                callback.onFailed("输入的昵称或个性签名不合法");
                break;

            default:
                if (json.has("msg")) {
                    callback.onFailed(PassportHelper.readString(json, "msg"));
                } else //后端异常码
                {
                    callback.onFailed(null);
                }
                break;
        }

    }

    @Override
    public void onFailed(Object object) {
        callback.onFailed(object);
    }
}

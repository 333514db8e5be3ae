package app.passport.sdk.core;

import com.iqiyi.passportsdk.model.UserInfo;

import app.authcheck.PassportHelper;
import passport.login.LoginManager;

/**
 * Values of the current login session: user id, auth cookie, bound phone and the social login
 * way.
 */
public final class PassportSession {

    private PassportSession() {
    }

    private static UserInfo.LoginResponse loginResponse() {
        UserInfo userInfo = PassportHelper.getUserInfo();
        return PassportHelper.isLoggedIn() ? userInfo.getLoginResponse() : null;
    }

    /**
     * The user id, "" when logged out.
     */
    public static String getUserId2() {
        UserInfo.LoginResponse response = loginResponse();
        return response != null ? response.getUserId() : "";
    }

    /**
     * The auth cookie, null when logged out.
     */
    public static String getCookieQencry() {
        UserInfo.LoginResponse response = loginResponse();
        return response != null ? response.cookie_qencry : null;
    }

    /**
     * The bound phone, null when logged out.
     */
    public static String getPhone() {
        UserInfo.LoginResponse response = loginResponse();
        return response != null ? response.phone : null;
    }

    /**
     * Remembers the social login way in the session and in the passport preferences.
     */
    public static void setSnsLoginType(int type) {
        LoginManager.getInstance().snsLoginType = type;
        PassportHelper.putIntSetting("SNS_LOGIN_TYPE", type, "com.iqiyi.passportsdk.SharedPreferences");
    }
}

package passport;

import com.iqiyi.passportsdk.model.UserInfo;

import app.authcheck.PassportHelper;

/**
 * The auth cookie of the logged-in user for requests that act on the account.
 */
public final class PassportAuth {

    private PassportAuth() {
    }

    /**
     * The auth cookie, null when logged out.
     */
    public static String getCookieQencry() {
        UserInfo userInfo = PassportHelper.getUserInfo();
        if (!PassportHelper.isLoggedIn() || userInfo.getLoginResponse() == null) {
            return null;
        }
        return userInfo.getLoginResponse().cookie_qencry;
    }

    public static String getAuthCookie() {
        return getCookieQencry();
    }
}

package passport;

import com.iqiyi.passportsdk.model.UserInfo;

import app.authcheck.PassportHelper;
import psdk.core.account.common.PassportUtils;

/**
 * The signed-in account's details as the login pages read them; each is null when nobody is
 * signed in.
 */
public final class AccountInfo {

    private AccountInfo() {
    }

    public static String getEmail() {
        return PassportUtils.getEmail();
    }

    public static String getPhone() {
        return PassportUtils.getPhone();
    }

    public static String getPhoneNumber() {
        return PassportUtils.getPhone();
    }

    public static String getAreaCode() {
        return PassportUtils.getAreaCode();
    }

    public static String getUserName() {
        return PassportUtils.getUname();
    }

    /**
     * The login token of the signed-in account.
     */
    public static String getToken() {
        UserInfo userInfo = PassportHelper.getUserInfo();
        if (PassportUtils.isLoggedIn(userInfo)) {
            return userInfo.getLoginResponse().token;
        }
        return null;
    }
}

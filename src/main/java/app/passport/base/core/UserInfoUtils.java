package app.passport.base.core;

import app.authcheck.PsdkHelper;
import psdk.core.account.common.PassportUtils;

/**
 * The current user's account fields and display flags, as the account pages read them. The
 * flags and JSON readers are PsdkHelper's; the account fields come from the logged-in user.
 */
public class UserInfoUtils extends PsdkHelper {

    /**
     * Whether the server turned the user-info guide on (the self-info entries depend on it).
     */
    public static boolean isSelfInfoOpen() {
        return isUserInfoGuideOpen();
    }

    /**
     * The logged-in user's phone, null when nobody is logged in.
     */
    public static String getPhone() {
        return PassportUtils.getPhone();
    }

    public static String getAreaCode() {
        return PassportUtils.getAreaCode();
    }

    public static String getEmail() {
        return PassportUtils.getEmail();
    }

    public static String getUname() {
        return PassportUtils.getUname();
    }

    public static String getCookieQencry() {
        return PassportUtils.getCookieQencry();
    }

    /**
     * The logged-in user's id, "" when nobody is logged in.
     */
    public static String getUserId2() {
        return PassportUtils.getUserId2();
    }
}

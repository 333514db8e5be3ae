package app.passport.common.api;

import psdk.core.account.common.PassportUtils;

/**
 * The signed-in user's contact details for the password and verification pages; each is null
 * when nobody is signed in.
 */
public final class UserInfoHelper {

    private UserInfoHelper() {
    }

    public static String getEmail() {
        return PassportUtils.getEmail();
    }

    public static String getPhone() {
        return PassportUtils.getPhone();
    }

    public static String getAreaCode() {
        return PassportUtils.getAreaCode();
    }
}

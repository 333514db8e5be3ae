package passport;

import app.passport.base.core.UserInfoUtils;

/**
 * The logged-in user's account fields as the profile and finger-login code read them; the
 * fields are UserInfoUtils'.
 */
public class PassportAccountUtils extends UserInfoUtils {

    /**
     * The logged-in user's id, "" when nobody is logged in.
     */
    public static String getUserId() {
        return getUserId2();
    }
}

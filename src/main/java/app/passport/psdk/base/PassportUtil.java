package app.passport.psdk.base;

import org.json.JSONObject;

import app.login.thirdparty.finger.FingerLoginHelper;
import app.util5.StringUtils;
import passport.PassportAccountUtils;

/**
 * The passport module's view of the user and the login settings: the account fields, display
 * flags and JSON helpers are inherited; this adds how the user last logged in and which login
 * paths this install offers.
 */
public class PassportUtil extends PassportAccountUtils {

    /**
     * Puts the value under the key; a null object or an empty key is ignored.
     */
    public static void putJson(JSONObject json, String key, Object value) {
        putJsonValue(json, key, value);
    }

    /**
     * The third-party login type the user last logged in with (4 QQ, 29 WeChat, ...), as
     * saveReSnsLoginType stored it; -1 when none is stored or it is not a number.
     */
    public static int getLastLoginWay() {
        String type = app.authcheck.PassportHelper.getStringSetting("KEY_RE_SNS_LOGIN_TYPE", "",
                "com.iqiyi.passportsdk.SharedPreferences");
        if (StringUtils.isEmpty(type)) {
            return -1;
        }
        try {
            return Integer.parseInt(type.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Whether the last login went through a third party.
     */
    public static boolean isLastLoginByThirdParty() {
        return getLastLoginWay() > 0;
    }

    /**
     * Whether login is left to the host app: the passport pages run in a package other than the
     * host's.
     */
    public static boolean useHostLogin() {
        return !StringUtils.isMainApp(app.authcheck.PassportHelper.getAppContext());
    }

    /**
     * Whether finger login can be offered.
     */
    public static boolean isFingerLoginSupported() {
        return FingerLoginHelper.isFingerLoginEnabled();
    }
}

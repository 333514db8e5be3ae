package app.authcheck;

/**
 * The login type records of the passport: the last login type kept for the "last used" mark on
 * the other-login list, and the third-party login type of the session.
 */
public final class LoginTypeHelper {

    private LoginTypeHelper() {
    }

    /**
     * The login type recorded as last used, or -1 when recording is off or nothing usable is
     * stored.
     */
    public static int getStoredIntValue() {
        return PassportHelper.getStoredIntValue();
    }

    /**
     * Records the third-party login type of the session (0: none).
     */
    public static void setSnsLoginType(int type) {
        psdk.core.account.common.PassportUtils.setSnsLoginType(type);
    }
}

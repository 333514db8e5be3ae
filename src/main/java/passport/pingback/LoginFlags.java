package passport.pingback;

/**
 * Switches of the verify and password pages, both off by default.
 */
public final class LoginFlags {

    /**
     * When set, a logged-in user with a known user id is identified by the id instead of the
     * auth cookie.
     */
    public static boolean preferUserId = false;

    /**
     * When set, the password change is sent with an empty auth cookie.
     */
    public static boolean skipAuthCookie = false;

    private LoginFlags() {
    }
}

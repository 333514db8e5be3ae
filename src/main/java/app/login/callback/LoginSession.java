package app.login.callback;

/**
 * Has no members; the handlers accept it in their constructors but keep no reference to it.
 */
public class LoginSession {

    private static final LoginSession INSTANCE = new LoginSession();

    /**
     * The auth token of the current verification, sent with a phone replacement; empty or null
     * when there is none.
     */
    public String authToken;

    /**
     * The process-wide session the account pages share.
     */
    public static LoginSession getInstance() {
        return INSTANCE;
    }
}

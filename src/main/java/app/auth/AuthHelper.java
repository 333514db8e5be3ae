package app.auth;

/**
 * Holds the state of the current passport auth flow.
 */
public final class AuthHelper {

    public static final State state = new State();

    private AuthHelper() {
    }

    public static final class State {
        /**
         * The auth type the flow was opened with; -2 means it was opened from the signed-in
         * account page, which the phone and password pages return to when they finish.
         */
        public int autht;
    }
}

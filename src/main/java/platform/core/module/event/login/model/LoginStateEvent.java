package platform.core.module.event.login.model;

/**
 * Posted on the module bus's event line when the user logs in (state 1) or out (state 2), for the
 * modules that follow the login state through events rather than through a UserTracker.
 */
public class LoginStateEvent {
    public static final int LOGIN = 1;
    public static final int LOGOUT = 2;

    public final int state;

    public LoginStateEvent(int state) {
        this.state = state;
    }
}

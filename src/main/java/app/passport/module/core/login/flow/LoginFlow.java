package app.passport.module.core.login.flow;

/**
 * The state of the login flow now running, shared by the login pages. {@link #INSTANCE},
 * {@link #state} and {@link #info} are the same object.
 */
public final class LoginFlow {

    public static final LoginFlow INSTANCE = new LoginFlow();
    public static final LoginFlow state = INSTANCE;
    public static final LoginFlow info = INSTANCE;

    /** The user left the flow before it finished. */
    public boolean isCancelled;
    /** SMS login is offered in this flow. */
    public boolean isSmsEnabled;
    /** The phone number the user typed on the password page. */
    public String userPhone;
    /** The user ticked the protocol box on the lite login panel. */
    public boolean protocolChecked;
    /** What the verification is for (5: verifying the phone for a profile change). */
    public int actionType;
    /** The step the lite login has reached; 0 goes back to the start. */
    public int loginStep;

    private LoginFlow() {
    }
}

package app.passport.core.callback;

/**
 * The outcome of logging in (or registering) with an SMS code.
 */
public interface SmsLoginCallback {

    /**
     * The code was accepted: the auth cookie to log in with, and whether the account is new.
     */
    void onFlag(String authCookie, boolean isNewUser);

    /**
     * The server refused the code, with its code and message.
     */
    void onFailure(String code, String msg);

    /**
     * No answer came (network failure).
     */
    void onCancel();
}

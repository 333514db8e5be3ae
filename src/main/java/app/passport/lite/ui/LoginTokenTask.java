package app.passport.lite.ui;

/**
 * Logs in with the verification token once the check has succeeded.
 */
public class LoginTokenTask implements Runnable {
    /**
     * Holds the page so the login can run later on the main thread.
     */
    public final AbsLitePasswordLoginUI host;
    public final String token;

    public LoginTokenTask(AbsLitePasswordLoginUI host, String token) {
        this.host = host;
        this.token = token;
    }

    @Override
    public void run() {
        this.host.submitLogin(this.token);
    }
}

package app.passport.lite.ui;

/**
 * Runs on the main thread after the verification before a password login failed or was left:
 * the loading ends and the login button can be pressed again.
 */
public class LoginFailureTask implements Runnable {
    public final AbsLitePasswordLoginUI host;

    public LoginFailureTask(AbsLitePasswordLoginUI host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.hideLoading();
    }
}

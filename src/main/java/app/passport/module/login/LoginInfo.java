package app.passport.module.login;

import agent.response.TimedTask;

/**
 * A one-shot listener for the result of a login the passport module opened: the login page
 * calls {@link #onLoginSuccess()} or {@link #onLoginFailed()} when the user finishes. It waits in
 * PassportConfig.loginInfo as the pending login task: running the task (execute) is the login
 * done, cancelling it (onCancel, a login page closed while still logged out) is the login failed.
 *
 * @param <T> the type of the extra data the listener carries
 */
public abstract class LoginInfo<T> extends TimedTask<T> {

    /** Extra data passed along with the listener; may be null. */
    public final T extra;

    /**
     * How long, in milliseconds, the caller waits for the result; 0 waits without limit.
     */
    public final long timeoutMillis;

    public LoginInfo() {
        this(null, 0L);
    }

    public LoginInfo(T extra, long timeoutMillis) {
        super(extra, timeoutMillis);
        this.extra = extra;
        this.timeoutMillis = timeoutMillis;
    }

    public abstract void onLoginSuccess();

    /**
     * Nothing happens on failure unless the listener overrides this.
     */
    public void onLoginFailed() {
    }

    @Override
    public void execute() {
        onLoginSuccess();
    }

    @Override
    public void onCancel() {
        onLoginFailed();
    }
}

package app.passport.module.login;

/**
 * A one-shot listener for the result of a login the passport module opened: the login page
 * calls {@link #onLoginSuccess()} or {@link #onLoginFailed()} when the user finishes.
 *
 * @param <T> the type of the extra data the listener carries
 */
public abstract class LoginInfo<T> {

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
        this.extra = extra;
        this.timeoutMillis = timeoutMillis;
    }

    public abstract void onLoginSuccess();

    /**
     * Nothing happens on failure unless the listener overrides this.
     */
    public void onLoginFailed() {
    }
}

package zalvofen.callback;

/**
 * Answer of a one-time-login token request (generate_opt.action): the opt_key handed out, or no
 * usable answer.
 */
public interface TokenCallback {

    void onToken(String token);

    void onNetError();
}

package zalvofen.callback;

/**
 * Receives the login token a partner app or the token service hands out, or hears that it could
 * not be had.
 */
public interface TokenCallback {
    void onToken(String token);

    void onNetError();
}

package app.passport.flow;

/**
 * Result of a passport verify-center request: done, refused by the server with a code and
 * message, or not answered because of a network error.
 */
public interface SimpleCallback {

    void onComplete();

    void onFailure(String code, String message);

    void onNetworkError();
}

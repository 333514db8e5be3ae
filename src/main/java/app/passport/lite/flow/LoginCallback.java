package app.passport.lite.flow;

/**
 * The outcome of one login request: done, refused by the server with its code and message, or
 * not answered (network failure or cancel).
 */
public interface LoginCallback {

    void onComplete();

    void onFailure(String code, String msg);

    void onCancel();
}

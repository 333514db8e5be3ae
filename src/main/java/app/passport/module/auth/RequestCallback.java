package app.passport.module.auth;

/**
 * Result of a passport module request: the parsed response, a failure with the server's code and
 * message, or an error such as a missing auth cookie or a network failure.
 */
public interface RequestCallback {
    void onSuccess(Object response);

    void onFailed(String code, String msg);

    void onError(Object error);
}

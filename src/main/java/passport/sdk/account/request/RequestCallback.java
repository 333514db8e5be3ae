package passport.sdk.account.request;

/**
 * Result of a passport account request: completed, failed with the server's code and message, or
 * cancelled because the network request did not get through.
 */
public interface RequestCallback {
    void onComplete();

    void onFailure(String code, String message);

    void onCancel();
}

/*
 * Receives third-party login outcomes. handleLoginCode and the response callbacks in this package
 * choose which method fires for each response code.
 */
package app.lite.model;

public interface LoginListener {
    void onClose();

    void onCancel();

    void onSwitch();

    void onFinish();

    void onNotify(String msg);

    void onFailure(String code, String msg);

    void onError(String code, String msg);

    void onResult(String code, String msg);

    void onStatus(String code, String msg);

    void onRetry();
}

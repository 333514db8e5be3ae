/*
 * Declares success, failure, network-error and server-error outcomes. Failure and server error
 * carry a code and message.
 */
package app.zalvofen.listener;

public interface SmsCallback {

    void onSuccess();
    void onFailed(String code, String msg);

    void onNetworkError();
    void onServerError(String code, String msg);

}

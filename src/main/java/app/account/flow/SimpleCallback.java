/*
 * Three-way outcome callback: completion, coded failure with message, or cancellation.
 */
package app.account.flow;

public interface SimpleCallback {
    void onComplete();
    void onFailure(String code, String message);
    void onCancel();
}

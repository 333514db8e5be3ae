/*
 * Callback reporting a named boolean flag, a coded failure, or cancellation.
 */
package app.account.flow;

public interface StateCallback {
    void onFlag(String flag, boolean value);
    void onFailure(String code, String message);
    void onCancel();
}

/*
 * Callback for start, untyped result, and two kinds of coded error.
 */
package app.account.flow;

public interface FullCallback {
    void onStart();
    void onResult(Object result);
    void onFailure(String code, String message);
    void onError(String code, String message);
}

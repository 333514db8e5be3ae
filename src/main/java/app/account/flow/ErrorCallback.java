/*
 * Generic callback separating typed success, coded errors and thrown exceptions.
 */
package app.account.flow;

public interface ErrorCallback<T> {
    void onSuccess(T result);
    void onError(String code, String message);
    void onException(Throwable throwable);
}

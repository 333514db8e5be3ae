/*
 * Generic listener taking an untyped result, a typed success or a coded error.
 */
package app.account.flow;

public interface ResultListener<T> {
    void onResult(Object result);
    void onSuccess(T result);
    void onError(String code, String message);
}

/*
 * Generic callback reporting a typed result or a message-only error.
 */
package app.account.flow;

public interface ResultCallback<T> {
    void onSuccess(T result);
    void onError(String message);
}

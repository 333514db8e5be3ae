/*
 * Callback contract delivering a failure message, a typed result, or completion.
 */
package api.callback;

public interface ResultCallback<T> {
    void onFailure(String msg);
    void onResult(T result);
    void onComplete();
}

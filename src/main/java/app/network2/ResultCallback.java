/*
 * Generic outcome callback: a typed result, or an error message string.
 */
package app.network2;

/**
 * 返回结果的
 */
public interface  ResultCallback<T> {
    public void onSuccess(T result);
    public void onError(String message);

}

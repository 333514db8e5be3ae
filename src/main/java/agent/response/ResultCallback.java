/*
 * Single-method callback that reports only a success value of type T.
 */
package agent.response;

/**
 * 回调结果
 *
 */
public interface ResultCallback<T> {
    void onSuccess(T result);
}

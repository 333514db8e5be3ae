package app.passport.util;

/**
 * 响应监听器接口，用于处理请求结果
 */
public interface ResponseListener<T> {
    // 请求成功回调
    void onSuccess(T response);

    // 请求失败回调
    void onFailed(Object error);
}

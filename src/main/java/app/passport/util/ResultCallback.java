package app.passport.util;

/**
 * 带附加参数的结果回调
 */
public abstract class ResultCallback<T, M> implements ResponseListener<T> {

    /**
     * 处理请求结果
     *
     * @param response 响应对象
     * @param callback 附加参数
     */
    public abstract void handle(T response, M callback);

    /**
     * Does nothing by default; subclasses override it or use handle.
     */
    @Override
    public void onSuccess(T response) {}
}

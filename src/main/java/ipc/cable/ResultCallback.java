package ipc.cable;

/**
 * 调用结果回调
 *
 */
public abstract class ResultCallback<ResultType> {
    /**
     * 被调用方法完成之后，通过此回调返回执行结果
     *
     * @param result 方法执行结果
     */
    public abstract void onResult(ResultType result);

    /**
     * 默认空实现
     *
     * @param result 远程返回的结果
     */
    public void onProgress(Object result) {
    }
}

/*
 * One step of a pay chain: chain hands it control, and onPayResult delivers outside results while
 * it is the current step.
 */
package app.pay.interceptor;

public interface Interceptor {

    /**
     * 支付结果返回时，由容器调用当前拦截器。
     */
    void onPayResult(Object resultHolder);

    void chain(ChainCallback callback);

    /**
     * 拦截器链的回调。
     */
    interface ChainCallback {}
}

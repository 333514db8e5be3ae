/*
 * Contract for one payment run: start launches it with the order record and a callback,
 * onPayResult feeds in outside results, clear releases what the run holds, and isRunning tells
 * callers whether a run is in progress.
 */
package app.pay.interceptor;

import app.pay.pingback2.OrderInfo;

/**
 * Description：支付接口。
 */
public interface Pay<Arg, Result> {

    void onPayResult(Object result);

    void start(Arg arg, OrderInfo payInfo, boolean reportEnabled, PayCallback2<Arg, Result> callback);

    void clear();

    boolean isRunning();

    interface PayCallback2<Arg, Result> {
        void onSuccess(Arg arg, Result result, String payWay, String orderCode, OrderInfo payInfo);

        void onError(Arg arg, PayError errorHolder);
    }
}

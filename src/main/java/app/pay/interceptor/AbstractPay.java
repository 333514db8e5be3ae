/*
 * Runs a payment as an ordered walk over an InterceptorRegistry. start stores the call's inputs
 * and dispatches onto the main thread, and each proceed takes the next interceptor and hands it
 * this object as its ChainCallback. When the registry yields no more interceptors, the pay is
 * marked finished, a success is reported and onSuccess fires; fail ends it the same way with
 * onError. The finished flag makes the first outcome the only one delivered, and onPayResult
 * routes outside results to the interceptor last taken. report sends the statistics for either
 * outcome, and the set* methods write progress into the shared OrderInfo.
 */
package app.pay.interceptor;

import android.os.Handler;
import android.os.Looper;

import app.imageloader.Logger;
import app.pay.pingback2.GpayPingback;
import app.pay.pingback2.OrderInfo;
import app.util2.AppUtils;

/**
 * description：基于拦截器链的支付实现，依次执行所有拦截器，全部通过后回调成功。
 */
public abstract class AbstractPay<Arg, Result> implements Pay<Arg, Result>, Interceptor.ChainCallback {

    /**
     * Statistics for one report: report fills code and message, then fillStats may fill the rest
     * before they are sent.
     */
    public static class PayStats {
        public String code;
        public String message;
        public String channel;
        public String product;
        public String source;
        public String stage;
    }

    /**
     * 支付上下文
     */
    public PayContext registry;

    /**
     * 主线程的handler
     */
    public Handler handler;

    /**
     * 拦截器链
     */
    public InterceptorRegistry interceptors;

    /**
     * Order record shared with the statistics sends; the set* methods write into it and it is
     * passed to onSuccess.
     */
    public OrderInfo payInfo;

    public String payName;
    public String payType;
    /** What the pay SDK gave back for the order (the order code, or the SDK's raw result). */
    public String orderId;
    public Arg arg;

    /**
     * 支付结果。
     */
    public Result result;
    /**
     * When true, the success path skips its own report.
     */
    public boolean reported;

    public boolean started;
    public boolean finished;
    /**
     * Error kept apart from the one being reported: report prefers its message for cashier and
     * HTTP errors, and fail attaches it as the cause of a cashier error.
     */
    public PayError errorHolder;

    /**
     * 回调
     */
    public PayCallback2<Arg, Result> callback;


    /**
     * Replaced by the value given to start; when false, report sends nothing at all.
     */
    public boolean reportEnabled = true;

    /**
     * Sent in every statistics report and handed to onSuccess as its orderCode argument.
     */
    public String extraOne = "";

    public String extraTwo = "";

    public AbstractPay(PayContext payContext, InterceptorRegistry payInterceptorChain) {
        this.registry = payContext;
        this.handler = new Handler(Looper.getMainLooper());
        // A null chain becomes an empty InterceptorChain, whose first next() returns null, so the
        // pay goes straight to success.
        if (payInterceptorChain == null) {
            this.interceptors = new InterceptorChain();
        } else {
            this.interceptors = payInterceptorChain;
        }
    }

    @Override
    public void onPayResult(Object result) {
        // Results arriving before start or after the pay has finished are dropped.
        if (!isRunning()) {
            return;
        }

        // current() is the interceptor most recently returned by next(), the step now waiting on
        // this result.
        Interceptor current = interceptors.current();
        if (current != null) {
            current.onPayResult(result);
        }
    }

    /**
     * Hook run by report after code and message are set, so an override can fill channel, product,
     * source and stage or replace code and message; by default they stay null.
     */
    public void fillStats(PayStats stats) {

    }

    @Override
    public void clear() {
        if (handler != null) {
            // Drops any proceed still queued by dispatch; with handler null, a later dispatch from
            // a background thread posts nothing.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        errorHolder = null;
    }


    @Override
    public boolean isRunning() {
        return started && !finished;
    }

    @Override
    public void start(Arg arg, OrderInfo payInfo, boolean reportEnabled, PayCallback2<Arg, Result> callback) {
        // Set first so that isRunning is already true while the first interceptor runs.
        started = true;
        this.callback = callback;
        this.arg = arg;
        this.payInfo = payInfo;
        this.reportEnabled = reportEnabled;

        if (interceptors == null) {//当前这个interceptors是空的
            Logger.info("PayCenter-InterceptorPay", "interceptorRegistry can not be null");
            return;
        }

        // Only a proceed run inline on the main thread can throw into this try; a posted one runs
        // later. The failure is built with type 0, which matches none of the PayError type
        // constants, and an empty report text.
        try {
            dispatch();
        } catch (Exception e) {
            PayError.PayErrorBuilder builder = new PayError.PayErrorBuilder();
            builder.reportInfo = "";
            fail(callback, builder.build());
        }
    }

    /**
     * Each call consumes one position of the registry: a non-null interceptor gets control through
     * chain(this), and a null one means the chain is exhausted and the pay succeeds.
     */
    public final void proceed() {

        Interceptor interceptor = interceptors.next();
        if (interceptor == null) {

            PayCallback2<Arg, Result> cb = callback;

            // Running past the end again, or after fail, is ignored, so success is never delivered
            // twice or after an error.
            if (finished) {
                Logger.info("PayCenter-InterceptorPay", "pay intercept , because this pay is always finished");
                return;
            }

            finished = true;

            Logger.info("PayCenter-InterceptorPay", "pay success");

            /**
             * 支付成功时上报。
             */
            if (!reported) {
                PayError.PayErrorBuilder builder = new PayError.PayErrorBuilder();
                // A success report carries code "5"; its message is the null reportInfo, because
                // type 5 is neither cashier nor HTTP and the stored error's message is not used.
                builder.type = PayError.TYPE_SUCCESS;
                report(builder.build());

            }

            if (cb != null) {
                cb.onSuccess(arg, result, payType, extraOne, payInfo);
            }
        } else {
            interceptor.chain(this);
        }
    }

    /**
     * Ends the pay with an error. The callback parameter receives it, not the field, and the error
     * is reported before the callback runs.
     */
    public void fail(PayCallback2<Arg, Result> callback, PayError errorHolder) {

        if (finished) {
            Logger.info("PayCenter-InterceptorPay", "pay intercept , because this pay is always finished");
            return;
        }

        finished = true;

        report(errorHolder);

        if (callback != null) {
            // Only cashier-type errors get the stored errorHolder attached as cause; other types
            // keep whatever cause they had.
            if (errorHolder.type == PayError.TYPE_CASHIER) {
                PayError ce = this.errorHolder;
                if (ce != null) {
                    errorHolder.cause = ce;
                }
            }

            callback.onError(arg, errorHolder);
        }
    }

    public void dispatch() {
        // Keeps the step on the main thread: it runs inline when already there, otherwise it is
        // posted to the main-looper handler; after clear() the post is skipped.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            proceed();
        } else {
            Handler handler = this.handler;
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AbstractPay.this.proceed();
                    }
                });
            }
        }
    }


    public final void report(PayError error) {

        if (!reportEnabled) {//不允许上报时直接返回
            return;
        }

        if (error == null) {
            return;
        }

        //发送统计信息。
        PayStats stats = new PayStats();
        String errorMsg = "";

        PayError errorHolder = this.errorHolder;
        // When the stored error exists and the reported one is a cashier or HTTP error, the stored
        // message wins and the code is forced to 3. Example: reporting a type 4 error while the
        // stored one has reportInfo "timeout" sends code "3" and message "timeout"; reporting type
        // 1 sends code "1" with its own message.
        if (errorHolder != null) {
            /**
             * 错误不为空。
             */
            int type = error.type;
            if (type == PayError.TYPE_CASHIER || type == PayError.TYPE_HTTP) {
                errorMsg = errorHolder.getErrorMessage();
            }
        }

        stats.code = String.valueOf(error.type);

        if (!AppUtils.isBlank(errorMsg)) {
            stats.code = String.valueOf(PayError.TYPE_HTTP);
            stats.message = errorMsg;
        } else {
            stats.message = error.getErrorMessage();
        }

        fillStats(stats);
        // extraTwo and extraOne come from this object rather than from stats, and the last
        // argument is an empty string.
        GpayPingback.sendGpayPingback(
                stats.code,
                stats.channel,
                stats.product,
                extraTwo,
                stats.source,
                stats.stage,
                stats.message,
                extraOne,
                ""
        );
        /**
         * 发送支付事件。
         */
        app.pay.pingback2.PayStats.sendPayPingback(payInfo);
    }

    /**
     * Does nothing until start has supplied payInfo.
     */
    public void setCashier(String oldCashier, String newCashier, String newData) {
        if (payInfo != null) {
            payInfo.oldCashier = oldCashier;
            payInfo.cashierType = newCashier;
            payInfo.cashierData = newData;
        }
    }

    public void setOrder(String payCenter, String trade) {
        if (payInfo != null) {
            payInfo.payCenter = payCenter;
            // A blank trade code keeps the one already stored, while payCenter is overwritten even
            // when blank.
            if (!AppUtils.isBlank(trade)) {
                payInfo.tradeCode = trade;
            }

        }
    }

    public void setPayState(String igStage, String stage, String value) {
        if (payInfo != null) {
            payInfo.state = igStage;
            payInfo.completed = "1";
            // Cashier fields are filled only when none are stored yet. A non-blank value then sets
            // cashierType to stage and cashierData to value, and a blank one clears both;
            // payResult is emptied on every path.
            if (AppUtils.isBlank(payInfo.cashierData)) {
                if (AppUtils.isBlank(value)) {
                    payInfo.payResult = "";
                    payInfo.cashierType = "";
                    payInfo.cashierData = "";
                } else {
                    payInfo.payResult = "";
                    payInfo.cashierType = stage;
                    payInfo.cashierData = value;
                }
            } else {
                if (AppUtils.isBlank(value)) {
                    payInfo.payResult = "";
                } else {
                    payInfo.payResult = "";
                }
            }
        }
    }

}

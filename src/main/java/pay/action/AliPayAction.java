/*
 * Hands an order string to the Alipay SDK on a worker thread and brings the result back to the
 * main thread. chain validates the order from the abstract getOrderInfo, starts the timer and runs
 * PayTask.payV2 off the caller's thread. ResultHandler then maps resultStatus to a cashier label
 * and records timing, payType and errorHolder. It then either fails the pay or calls dispatch, and
 * finally calls the onSdkResult hook. The handler reads request and startTime from the action, so
 * chain must have run first.
 */
package pay.action;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import app.imageloader.Logger;
import app.pay.interceptor.AbstractPay;
import app.pay.interceptor.Interceptor;
import app.pay.interceptor.PayContext;
import app.pay.interceptor.PayError;
import app.pay.interceptor.PayManager;
import app.util2.AppUtils;
import app.pay.result.AliPayResult;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 支付宝SDK调用的拦截器
 */
public abstract class AliPayAction implements Interceptor {
    /**
     * 主线程处理器，用于接收回调
     */
    public Handler resultHandler = new ResultHandler(this);
    /**
     * 开始支付的系统时间
     */
    public long startTime = 0;

    /**
     * Kept so the main-thread handler can find the pay that started the SDK call.
     */
    public Interceptor.ChainCallback request;

    @Override
    public void chain(final Interceptor.ChainCallback request) {
        final AbstractPay pay = (AbstractPay) request;

        this.request = request;

        // A blank order string ends the chain at once with a DataWrong request error; the SDK is
        // never started.
        final String orderString = getOrderInfo(request);
        if (AppUtils.isBlank(orderString)) {
            if (pay.payInfo != null) {
                pay.payInfo.state = "E";
                pay.payInfo.errorType = "ReqErr";
                pay.payInfo.errorDetail = "DataWrong";
            }

            PayError.PayErrorBuilder builder = PayError.payFailed();
            builder.errorMsg = "OrderContentNull";
            PayError error = builder.build();
            // notify error
            pay.fail(pay.callback, error);
            return;
        }

        // Measured in nanoseconds and turned into elapsed milliseconds by the handler when the
        // result arrives.
        startTime = System.nanoTime();

        final PayContext registry = pay.registry;
        // A null activity fails the pay with ActivityNull instead of starting the SDK.
        if (((PayManager) registry).activity != null) {
            // activity未销毁
            Runnable startPayRunnable = new Runnable() {
                @Override
                public void run() {
                    // payV2 blocks until the Alipay flow returns, which is why it runs on its own
                    // thread rather than the caller's.
                    PayTask aliPay = new PayTask(((PayManager) registry).activity);
                    // 调用支付接口，获取支付结果
                    Map<String, String> result = aliPay.payV2(orderString, true);

                    AliPayResult payResult = new AliPayResult(result);

                    // The raw result map's string form is stored as orderId.
                    pay.orderId = result.toString();
                    // The message targets resultHandler, which is bound to the main looper, so
                    // result handling runs on the UI thread.
                    Message msg = resultHandler.obtainMessage();
                    msg.obj = payResult;
                    msg.sendToTarget();
                    Logger.info("AliInvokeAction", "aliFastPay return str:", result);
                }
            };
            Thread payThread = new Thread(startPayRunnable, "AliInvokeAction");
            payThread.start();

            // Called right after the worker starts, before any SDK result exists.
            onPayStarted(request);
        } else {
            PayError.PayErrorBuilder builder = PayError.payFailed();
            builder.errorMsg = "ActivityNull";
            PayError error = builder.build();
            pay.fail(pay.callback, error);
        }
    }

    /**
     * Subclass hook, empty by default.
     */
    public void onPayStarted(Interceptor.ChainCallback request) {
    }

    /**
     * Subclass hook run after the result has been mapped and the chain has been dispatched or
     * failed.
     */
    public void onSdkResult(ChainCallback request, String resultStatus, String memo) {

    }

    /**
     * Subclasses supply the signed order string; blank means bad order data.
     */
    public abstract String getOrderInfo(Interceptor.ChainCallback request);

    @Override
    public void onPayResult(Object result) {

    }

    /**
     * 对资源弱引用，防止内存泄露
     */
    public static class ResultHandler extends Handler {
        /**
         * A weak reference lets the action be collected while a message is still pending; a
         * collected action drops the result.
         */
        public WeakReference<AliPayAction> actionRef;

        public ResultHandler(AliPayAction action) {
            super(Looper.getMainLooper());
            actionRef = new WeakReference<>(action);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (actionRef.get() == null) {
                return;
            }

            // With no result object, both values stay empty. An empty status takes the non-9000
            // path with an empty cashier label.
            String resultStatus = "";
            String memo = "";

            if (msg != null && msg.obj != null) {
                AliPayResult payResult = (AliPayResult) msg.obj;
                resultStatus = payResult.resultStatus;
                memo = payResult.memo;
            }

            AliPayAction action = actionRef.get();
            String costTime = AppUtils.elapsedMillis(action.startTime);

            AbstractPay alipay = (AbstractPay) action.request;
            String type = "SdkErr";
            String cashier = "";
            // 9000 is success with an empty label. 6001, 8000, 4000 and 6002 get named labels, and
            // any other code is used as its own label.
            if ("9000".equals(resultStatus)) {
                cashier = "";
            } else if ("6001".equals(resultStatus)) {
                cashier = "UserCancel";
            } else if ("8000".equals(resultStatus)) {
                cashier = "InProcess";
            } else if ("4000".equals(resultStatus)) {
                cashier = "PayFail";
            } else if ("6002".equals(resultStatus)) {
                cashier = "Disconnect";
            } else {
                cashier = resultStatus;
            }
            alipay.setCashier(costTime, type, cashier);

            if (action.request instanceof AbstractPay) {
                ((AbstractPay) action.request).payType = resultStatus;
            }


            // On failure, errorHolder is set first. Only 6001 (user cancel) fails the pay here,
            // with a toast and the memo as errorCode. Any other failure dispatches, leaving
            // errorHolder for later interceptors to act on.
            if (!resultStatus.equals("9000")) {
                if (action.request instanceof AbstractPay) {
                    PayError.PayErrorBuilder builder = PayError.payFailed();
                    builder.errorMsg = resultStatus;
                    builder.detail = resultStatus;
                    ((AbstractPay) action.request).errorHolder = builder.build();
                }
                if ("6001".equals(resultStatus)) {
                    AbstractPay wxpay = (AbstractPay) action.request;
                    if (wxpay.payInfo != null) {
                        wxpay.payInfo.state = "G";
                        wxpay.payInfo.errorType = "SdkErr";
                        wxpay.payInfo.errorDetail = "UserCancel";
                    }
                    PayError.PayErrorBuilder builder = PayError.payFailed();
                    builder.detail = resultStatus;
                    builder.errorCode = memo;
                    builder.showToast = true;
                    PayError error = builder.build();
                    wxpay.fail(wxpay.callback, error);
                } else {
                    ((AbstractPay) action.request).dispatch();
                }
            } else {
                ((AbstractPay) action.request).dispatch();
            }

            // Runs for every handled result, after dispatch or fail.
            action.onSdkResult(action.request, resultStatus, memo);
        }
    }
}

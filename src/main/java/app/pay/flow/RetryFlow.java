/*
 * Confirm-payment step that shows progress and sends a pay-confirm request built by the
 * overridable buildRequest. A non-null reply other than "A00000" is retried after retryDelayMs
 * through DelayedRunner while retryCount is below maxRetries. A null reply, used-up retries or a
 * transport failure fail the task with a cashier error. With retryEnabled, the first request is
 * delayed and counted as well. retryCount belongs to the instance, and chain does not reset it.
 */
package app.pay.flow;

import android.os.Handler;
import android.os.Looper;

import app.authcheck.PassportHelper;
import app.pay.interceptor.AbstractPay;
import app.pay.interceptor.Interceptor;
import app.pay.interceptor.Interceptor.ChainCallback;
import app.pay.interceptor.PayError;
import app.pay.interceptor.PayManager;
import app.pay.model3.PayResponse;
import app.pay.interceptor.PayView;
import app.pay.model3.PayOrderData;
import app.pay.model3.PayRequestData;
import app.theme.PayUtils;
import net.jalvovia.Request;
import net.jalvovia.ResponseListener;

public class RetryFlow implements Interceptor {
    // 间隔3s重试
    public Handler handler = new Handler(Looper.getMainLooper());
    // 3s
    public long retryDelayMs = 3 * 1000;
    /**
     * Counts the delayed first request (when retryEnabled) and each retry, compared against
     * maxRetries.
     */
    public int retryCount = 0;
    public boolean retryEnabled = false;
    /**
     * With the default constructor (1, false), the first request goes out at once with the count
     * at 0. One failure raises it to 1 and retries after 3 s. A second failure fails the task
     * because 1 < 1 is false, so two requests are sent.
     */
    public int maxRetries;

    /**
     * Default: at most one retry, and no delay before the first request.
     */
    public RetryFlow() {
        this(1, false);
    }

    public RetryFlow(final int maxRetries, final boolean enable) {
        this.maxRetries = maxRetries;
        this.retryEnabled = enable;
        this.retryDelayMs = 3000L;
    }


    @Override
    public void chain(final ChainCallback task) {
        PayManager mgr = (PayManager) ((PayTask2) task).registry;
        PayView view = mgr.getView();
        view.showProgress(4);

        // With RetryRequestFlow's (2, true), the count becomes 1 and the first request waits 3 s.
        // One failure raises it to 2 and retries, and a second failure ends the task.
        if (this.retryEnabled) {
            this.retryCount++;
            this.handler.postDelayed(new DelayedRunner(this, task), retryDelayMs);
        } else {
            requestOrder(task);
        }


    }

    @Override
    public void onPayResult(final Object result) {

    }

    /**
     * Entry point for both the first request and every retry; it is final so subclasses change
     * only buildRequest.
     */
    public final void requestOrder(final ChainCallback task) {
        final PayTask2 state = (PayTask2) task;
        PayManager mgr = (PayManager) state.registry;
        final PayView view = mgr.getView();

        PayRequestData payHttpParams = buildRequest(state);
        PayOrderData order = state.orderResponse;
        if (order != null) {
            String extraInfo = order.message;
        }

        // buildRequest needs orderResponse to be set, in this class and in every subclass shown.
        Request<PayResponse> request =
                PassportHelper.buildPayConfirmRequest(buildRequest(state));
        // Cleared before sending; the callback writes the new timing.
        state.extraTwo = "";
        final long start = System.nanoTime();

        request.enqueue(new ResponseListener<PayResponse>() {

            @Override
            public void onSuccess(final PayResponse value) {
                // Milliseconds since the send; values under 1 ms are reported as "-1".
                long delta = (System.nanoTime() - start) / 1000000L;
                String cost = delta > 0 ? String.valueOf(delta) : "-1";
                state.extraTwo = cost;
                AbstractPay pay = (AbstractPay) task;
                pay.result = value;

                if ((value != null) && "A00000".equals(value.code)) {
                    view.dismissDialogs();
                    pay.dispatch();

                } else {

                    // A null reply is never retried, even with retries left.
                    if ((value != null) && (RetryFlow.this.retryCount < RetryFlow.this.maxRetries)) {
                        RetryFlow.this.retryCount++;
                        RetryFlow.this.handler.postDelayed(new DelayedRunner(RetryFlow.this, task),
                                RetryFlow.this.retryDelayMs);
                    } else {
                        view.dismissDialogs();
                        PayError.PayErrorBuilder builder = PayError.cashierError();
                        if (value != null) {
                            builder.errorCode = value.code;
                            builder.reportInfo = cost;
                            builder.detail = value.code;
                            // The server message is passed through as-is, with no fallback text.
                            builder.errorMsg = value.message;
                        } else {
                            builder.errorCode = "ResponseNull";
                            builder.reportInfo = cost;
                            builder.detail = "ResponseNull";
                        }
                        PayError error = builder.build();
                        pay.fail(pay.callback, error);
                    }
                }
            }

            @Override
            public void onFailure(final Exception e) {
                long delta = (System.nanoTime() - start) / 1000000L;
                String cost = delta > 0 ? String.valueOf(delta) : "-1";

                ((PayTask2) task).extraTwo = cost;

                view.dismissDialogs();
                PayError.PayErrorBuilder builder = PayError.cashierError();
                builder.errorCode = "ErrorResponse";
                builder.reportInfo = cost;
                builder.detail = PayUtils.errorMessage(e);
                PayError error = builder.build();
                AbstractPay pay = (AbstractPay) task;
                pay.fail(pay.callback, error);

            }
        });
    }


    /**
     * Default request: payType, code and content from the order response.
     */
    public PayRequestData buildRequest(final PayTask2 state) {
        PayOrderData order = state.orderResponse;
        PayRequestData req = new PayRequestData();
        req.payType = order.payType;
        req.code = order.code;
        req.data = order.content;
        return req;
    }
}

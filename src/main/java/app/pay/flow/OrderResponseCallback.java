/*
 * Handles one pay-confirm reply in RetryScheduler's delayed flow. The reply is stored in result;
 * "A00000" dismisses the dialogs and dispatches. Any other non-null reply posts another
 * DelayedOrderRunner 3 s later while the shared scheduler.retryCount is below 2. Otherwise, and
 * for a null reply, the task fails with a cashier error. Starting from RetryScheduler's count of
 * 1, that allows two requests in all. A transport failure fails at once, without a retry.
 */
package app.pay.flow;

import com.iqiyi.beat.R;

import app.authcheck.PassportHelper;
import app.pay.interceptor.AbstractPay;
import app.pay.interceptor.Interceptor.ChainCallback;
import app.pay.interceptor.PayError;
import app.pay.model3.PayResponse;
import app.pay.interceptor.PayView;
import app.theme.PayUtils;
import app.util2.AppUtils;
import net.jalvovia.ResponseListener;

public class OrderResponseCallback implements ResponseListener<PayResponse> {

    public final RetryScheduler scheduler;
    /**
     * DelayedOrderRunner passes the same task object here and as state, once cast to PayTask2 and
     * once kept as ChainCallback.
     */
    public final PayTask2 task;
    public final ChainCallback state;
    public final PayView taskContext;
    /**
     * System.nanoTime value taken just before the request was enqueued.
     */
    public final long startTime;

    public OrderResponseCallback(final RetryScheduler scheduler, final long startTime,
        final ChainCallback state, final PayView taskContext, final PayTask2 task) {
        this.scheduler = scheduler;
        this.startTime = startTime;
        this.state = state;
        this.taskContext = taskContext;
        this.task = task;
    }

    @Override
    public void onSuccess(final PayResponse value) {
        long delta = (System.nanoTime() - this.startTime) / 1000000L;
        String cost = delta > 0 ? String.valueOf(delta) : "-1";
        ((PayTask2) this.state).extraTwo = cost;
        AbstractPay pay = (AbstractPay) this.state;
        pay.result = value;

        if ((value != null) && "A00000".equals(value.code)) {
            this.taskContext.dismissDialogs();
            ((AbstractPay) this.state).dispatch();

        } else {

            RetryScheduler rf = this.scheduler;

            // A null reply is never retried, even with retries left.
            if (rf.retryCount < 2 && (value != null)) {
                rf.retryCount++;
                rf.handler.postDelayed(new DelayedOrderRunner(rf, this.state), 3000L);

            } else {

                if (value != null) {
                    this.taskContext.dismissDialogs();
                    PayError error;
                    if (!AppUtils.isBlank(value.message)) {
                        PayError.PayErrorBuilder builder = PayError.cashierError();
                        // The chained assignment puts the server code in both errorCode and
                        // detail.
                        builder.detail = builder.errorCode = value.code;
                        builder.errorMsg = value.message;
                        error = builder.build();
                    } else {
                        // Fallback text used when the server sends a blank message.
                        String message = PassportHelper.getFormattedString(this.task.registry,
                                R.string.p_wx_bindsuccess_payfaild);
                        PayError.PayErrorBuilder builder = PayError.cashierError();
                        builder.detail = builder.errorCode = value.code;
                        builder.errorMsg = message;
                        error = builder.build();
                    }
                    this.task.fail(this.task.callback, error);
                } else {
                    this.taskContext.dismissDialogs();
                    PayError.PayErrorBuilder builder = PayError.cashierError();
                    // Only this null-reply branch records the timing in reportInfo.
                    builder.errorCode = "ResponseNull";
                    builder.reportInfo = cost;
                    builder.detail = "ResponseNull";
                    PayError error = builder.build();
                    pay.fail(pay.callback, error);
                }
            }
        }
    }

    @Override
    public void onFailure(final Exception e) {
        // Transport errors skip the retry check and fail at once, with the exception text as
        // detail.
        long delta = (System.nanoTime() - this.startTime) / 1000000L;
        String cost = delta > 0 ? String.valueOf(delta) : "-1";

        ((PayTask2) this.state).extraTwo = cost;

        this.taskContext.dismissDialogs();
        PayError.PayErrorBuilder builder = PayError.cashierError();
        builder.errorCode = "ErrorResponse";
        builder.reportInfo = cost;
        builder.detail = PayUtils.errorMessage(e);
        PayError error = builder.build();
        AbstractPay pay = (AbstractPay) this.state;
        pay.fail(pay.callback, error);
    }

}

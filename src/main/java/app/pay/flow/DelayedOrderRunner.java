/*
 * Runs one delayed pay-confirm attempt for RetryScheduler. It builds the request data from the
 * task's order response, sends it, and hands the reply to an OrderResponseCallback bound to the
 * same scheduler. That callback may post another DelayedOrderRunner, which is how the retries
 * loop.
 */
package app.pay.flow;

import app.authcheck.PassportHelper;
import app.pay.interceptor.Interceptor.ChainCallback;
import app.pay.interceptor.PayManager;
import app.pay.model3.PayResponse;
import app.pay.interceptor.PayView;
import app.pay.model3.PayOrderData;
import app.pay.model3.PayRequestData;
import net.jalvovia.Request;

public class DelayedOrderRunner implements Runnable {

    public final RetryScheduler scheduler;
    public final ChainCallback state;

    public DelayedOrderRunner(final RetryScheduler scheduler, final ChainCallback state) {
        this.scheduler = scheduler;
        this.state = state;
    }

    @Override
    public void run() {
        RetryScheduler retryScheduler = this.scheduler;
        ChainCallback task = this.state;
        PayTask2 payTask = (PayTask2) task;
        PayView view = ((PayManager) payTask.registry).getView();
        PayOrderData order = payTask.orderResponse;
        PayRequestData requestData;
        // A missing order response yields null request data for buildPayConfirmRequest instead of
        // failing here.
        if (order == null) {
            requestData = null;
        } else {
            requestData = new PayRequestData();
            requestData.extraParam = order.orderCode;
            requestData.code = order.code;
            requestData.data = order.content;
            requestData.payType = order.payType;
        }
        Request<PayResponse> request = PassportHelper.buildPayConfirmRequest(requestData);
        // Cleared before sending; the callback writes the new timing.
        payTask.extraTwo = "";
        long start = System.nanoTime();
        request.enqueue(new OrderResponseCallback(retryScheduler, start, task, view, payTask));
    }
}

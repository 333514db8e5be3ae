/*
 * Posted by PayErrorCallback.cancel to resubmit the order through the same submitter, so its retry
 * count and handler stay shared.
 */
package app.pay.cashier;

import app.pay.interceptor.Interceptor;

public class RetryRunnable implements Runnable {
    public final OrderSubmitter owner;
    public final Interceptor.ChainCallback task;

    public RetryRunnable(OrderSubmitter owner, Interceptor.ChainCallback task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        owner.submitOrder(task);
    }
}

/*
 * Delayed retry step for PayResultPoller: when run on the handler it sends the next order-check
 * request with the original PayInfo and callback, keeping the poller's retry count.
 */
package app.pay.cashier.flow;

import app.pay.model3.PayInfo;

public class PollRetryTask implements Runnable {
    public final PayResultPoller query;
    public final PayInfo payInfo;
    public final PayCallback2 callback;

    public PollRetryTask(PayResultPoller resultPoller, PayInfo payInfo, PayCallback2 callback) {
        this.query = resultPoller;
        this.payInfo = payInfo;
        this.callback = callback;
    }

    @Override
    public void run() {
        query.queryPayResult(payInfo, callback);
    }
}

/*
 * Posted by OrderErrorTask.cancel on the owner's main-looper handler to resend the order through
 * requestOrder for the same task.
 */
package app.pay.cashier;

import app.pay.interceptor.Interceptor.ChainCallback;

public class RequestRunnable implements Runnable {
    public final OrderRequestHandler owner;
    public final ChainCallback context;

    public RequestRunnable(OrderRequestHandler owner, ChainCallback context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        owner.requestOrder(context);
    }
}

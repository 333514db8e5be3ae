/*
 * Runnable that RetryFlow posts to its main-looper handler; when run, it calls requestOrder again
 * for the held task.
 */
package app.pay.flow;

import app.pay.interceptor.Interceptor.ChainCallback;

public class DelayedRunner implements Runnable {

    public final RetryFlow flow;
    public final ChainCallback state;

    public DelayedRunner(final RetryFlow flow, final ChainCallback state) {
        this.flow = flow;
        this.state = state;
    }

    @Override
    public void run() {
        this.flow.requestOrder(this.state);
    }
}

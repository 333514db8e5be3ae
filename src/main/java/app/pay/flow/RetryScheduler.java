/*
 * Interceptor that shows progress and always waits 3 s before the first confirm request, which
 * DelayedOrderRunner sends. Each chain call resets retryCount to 1. The count is shared with
 * OrderResponseCallback, which allows one further retry.
 */
package app.pay.flow;

import android.os.Handler;
import android.os.Looper;

import app.pay.interceptor.Interceptor;
import app.pay.interceptor.Interceptor.ChainCallback;
import app.pay.interceptor.PayManager;
import app.pay.interceptor.PayView;

public class RetryScheduler implements Interceptor {

    public int retryCount = 0;
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void chain(final ChainCallback task) {
        PayTask2 state = (PayTask2) task;
        PayManager manager = (PayManager) state.registry;
        PayView view = manager.getView();
        view.showProgress(4);

        retryCount = 0;

        retryCount++;
        handler.postDelayed(new DelayedOrderRunner(this, task), 3000L);
    }

    @Override
    public void onPayResult(final Object result) {

    }
}

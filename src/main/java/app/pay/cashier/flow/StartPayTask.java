/*
 * Runnable that resubmits an order through the same PayStatusQuery, activity, request and
 * callback; MinorCheckTask posts it to the main-thread handler after setting the request's stage
 * to "2", so the repeat submit carries that stage.
 */
package app.pay.cashier.flow;

import android.app.Activity;

import app.pay.callback2.PayRequest;

public class StartPayTask implements Runnable {
    public final PayRequest payParams;
    public final PayCallback2 callback;
    public final PayStatusQuery statusQuery;
    public final Activity activity;

    public StartPayTask(PayStatusQuery statusQuery, Activity activity, PayRequest payParams, PayCallback2 callback) {
        this.statusQuery = statusQuery;
        this.activity = activity;
        this.payParams = payParams;
        this.callback = callback;
    }

    @Override
    public void run() {
        statusQuery.queryStatus(activity, payParams, callback);
    }
}

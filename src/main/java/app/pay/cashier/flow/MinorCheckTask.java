/*
 * Task handed out with a minor-check response code so the receiver can either end the flow or
 * resubmit the order. run() reports a network-type failure built from the stored response;
 * cancel() schedules a second submit through StartPayTask on the status query's main-thread
 * handler.
 */
package app.pay.cashier.flow;

import android.app.Activity;

import app.pay.interceptor.PayError;
import app.pay.interceptor.PayTask2;
import app.pay.model3.CashierResponse;
import app.pay.callback2.PayRequest;

public class MinorCheckTask extends PayTask2 {
    public final PayStatusQuery statusQuery;
    public final Activity activity;
    public final PayRequest payParams;
    public final PayCallback2 callback;
    public final CashierResponse payResult;
    public final String duration;

    public MinorCheckTask(PayStatusQuery statusQuery, Activity activity, PayRequest payParams, PayCallback2 callback,
                          CashierResponse payResult, String duration) {
        this.statusQuery = statusQuery;
        this.activity = activity;
        this.payParams = payParams;
        this.callback = callback;
        this.payResult = payResult;
        this.duration = duration;
    }

    @Override
    public void run() {
        PayError.PayErrorBuilder m = PayError.networkError();
        // The "_err" suffix keeps this code apart from the raw server code, which goes in
        // detail.
        m.errorMsg = payResult.code + "_err";
        // reportInfo carries the duration of the submit request that returned the check code.
        m.reportInfo = duration;
        m.detail = payResult.code;
        m.flag = false;
        callback.onFailure(m.build());
    }

    @Override
    public void cancel() {
        // A resubmit happens only while the shared retryCount is below 2; the count is then set to
        // 1 and the stage to "2", and the same callback sees the second submit's outcome.
        if (statusQuery.retryCount < 2) {
            statusQuery.retryCount = 1;
            payParams.stage = "2";
            statusQuery.handler.post(new StartPayTask(statusQuery, activity, payParams, callback));
        }
    }
}

/*
 * Checks a payment status once. An "A00000" response shows the status. Any other code posts an
 * OrderQueryTask to the holder's main-thread handler three seconds later, and that task's answer
 * goes to OrderResultCallback rather than back here. A null response is routed to onFailure, which
 * logs, hides the loading view and shows a fixed network-error text.
 */
package app.pay.bankcard.ui;

import net.jalvovia.ResponseListener;
import app.pay.sdk.core.bankcard.fragment.PayPasswordFragment;
import app.pay.model4.PayStatus;
import fingerprint.check.BankCardLog;

public class OrderPollCallback implements ResponseListener {
    public final UiHandlerHolder holder;

    /**
     * Passed unchanged to OrderQueryTask, which sends it as the "platform" request parameter.
     */
    public final String platform;

    public OrderPollCallback(UiHandlerHolder holder , String platform){
        this.holder = holder;
        this.platform = platform;
    }

    @Override
    public void onSuccess(Object o) {
        PayStatus response = (PayStatus) o;
        if (response == null) {
            onFailure(new Exception("empty pay status response"));
            return;
        }
        if ("A00000".equals(response.code)) {
            ((PayPasswordFragment)holder.view).showPayStatus(response);
        } else {
            // Not finished yet: query the order again after a delay
            holder.handler.postDelayed(new OrderQueryTask(this), 3000L);
        }
    }

    @Override
    public void onFailure(Exception e) {
        BankCardLog.logThrowable(e);
        ((PayPasswordFragment)holder.view).hideLoading();
        ((PayPasswordFragment)holder.view).showError("网络不给力，请重试");
    }
}

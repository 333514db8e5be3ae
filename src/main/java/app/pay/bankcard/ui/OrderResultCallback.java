/*
 * Handles the answer to a single order query. "A00000" shows the pay status, while other codes
 * hide the loading view and show the server message. A failed request is logged and then shown
 * with an empty error text.
 */
package app.pay.bankcard.ui;

import net.jalvovia.ResponseListener;
import app.pay.sdk.core.bankcard.fragment.PayPasswordFragment;
import app.pay.model4.PayStatus;
import fingerprint.check.BankCardLog;

public class OrderResultCallback implements ResponseListener {
    public final UiHandlerHolder holder;

    public OrderResultCallback(UiHandlerHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(Object o) {
        PayStatus response = (PayStatus) o;
        if ("A00000".equals(response.code)) {
            ((PayPasswordFragment)holder.view).showPayStatus(response);
        } else {
            ((PayPasswordFragment)holder.view).hideLoading();
            ((PayPasswordFragment)holder.view).showError(response.msg);
        }
    }

    @Override
    public void onFailure(Exception e) {
        BankCardLog.logThrowable(e);
        ((PayPasswordFragment)holder.view).showError("");
    }
}

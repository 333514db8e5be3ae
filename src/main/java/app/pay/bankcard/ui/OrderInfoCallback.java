/*
 * Fills the payment fragment's order details from an order response and shows them, or shows an
 * error. Dialogs are dismissed on every success path before the null check. On "A00000" the four
 * response fields are copied into orderInfo and then rendered by showOrderInfo. Other codes show
 * the server message, and a null response or a failed request shows a fixed network-error text;
 * the failure is also logged.
 */
package app.pay.bankcard.ui;

import net.jalvovia.ResponseListener;
import app.pay.sdk.core.bankcard.fragment.PayPasswordFragment;
import app.forpay.plus.model.SmsResult;
import fingerprint.check.BankCardLog;
import app.pay.flow2.BaseFragment;

public class OrderInfoCallback implements ResponseListener {
    public final UiHandlerHolder holder;

    public OrderInfoCallback(UiHandlerHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(Object o) {
        SmsResult response = (SmsResult) o;
        ((BaseFragment)holder.view).dismissAll();
        if (response != null) {
            if ("A00000".equals(response.code)) {
                PayPasswordFragment fragment = (PayPasswordFragment)holder.view;
                // All four fields are written before showOrderInfo runs, so it reads the new
                // values rather than earlier ones.
                fragment.orderInfo.amount = BankCardLog.nullToEmpty(response.amount);
                fragment.orderInfo.orderId = BankCardLog.nullToEmpty(response.orderId);
                fragment.orderInfo.status = BankCardLog.nullToEmpty(response.status);
                fragment.orderInfo.payChannel = BankCardLog.nullToEmpty(response.payChannel);
                fragment.showOrderInfo();
            } else {
                ((PayPasswordFragment)holder.view).showError(response.msg);
            }
        } else {
            ((PayPasswordFragment)holder.view).showError("网络不给力，请重试");
        }
    }

    @Override
    public void onFailure(Exception e) {
        BankCardLog.logThrowable(e);
        ((BaseFragment)holder.view).dismissAll();
        ((PayPasswordFragment)holder.view).showError("网络不给力，请重试");
    }
}

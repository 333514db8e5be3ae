/*
 * Carries one cashier payment through the pay chain: it holds the submitted request as its
 * argument and, once the submit call returns, the order response in order, which the WeChat step
 * reads.
 */
package app.pay.cashier;

import com.iqiyi.payment.model.CashierPayResultInternal;

import app.pay.interceptor.AbstractPay;
import app.pay.interceptor.PayContext;
import app.pay.model3.CashierResponse;
import app.pay.callback2.PayRequest;
import app.util2.AppUtils;

public class CashierPayTask extends AbstractPay<PayRequest, CashierPayResultInternal> {
    /**
     * Set by the submit callback before dispatch; it stays null until a response arrives, so
     * readers check it first.
     */
    public CashierResponse order;

    public CashierPayTask(PayContext context) {
        super(context, null);
        reported = false;
    }

    /**
     * Copies channel, partner and pay type into the stats; a blank channel is recorded as
     * "common", and nothing is written when no request is set.
     */
    @Override public void fillStats(PayStats ps) {
        PayRequest q = arg;
        if (q == null) return;
        ps.channel = q.channel;
        if (AppUtils.isBlank(ps.channel)) {
            ps.channel = "common";
        }
        ps.product = q.partner;
        ps.source = q.payType;
    }

    /**
     * Returns the first non-blank of the order code, orderNo and the pay center order code, and "" when all are blank.
     */
    public String resolveOrderId(CashierResponse order) {
        if (!AppUtils.isBlank(order.orderCode)) {
            return order.orderCode;
        }
        if (!AppUtils.isBlank(order.orderNo)) {
            return order.orderNo;
        }
        if (!AppUtils.isBlank(order.payCenterOrderCode)) {
            return order.payCenterOrderCode;
        }
        return "";
    }
}

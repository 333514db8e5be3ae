/*
 * Holds the task state for this package's pay chain: the order number, and the PayOrderData that
 * the order fetch stores for later steps. It uses a MapInterceptorRegistry whose currentKey the
 * sign-check steps switch.
 */
package app.pay.flow;

import app.pay.interceptor.AbstractPay;
import app.pay.interceptor.AbstractPay.PayStats;
import app.pay.interceptor.MapInterceptorRegistry;
import app.pay.interceptor.PayContext;
import app.pay.model3.PayResponse;
import app.pay.model3.DoPayParams;
import app.pay.model3.PayOrderData;
import app.util2.AppUtils;

public class PayTask2 extends AbstractPay<DoPayParams, PayResponse> {
    public String orderNo;
    /**
     * Null until OrderFetchStep's success callback stores the fetched response.
     */
    public PayOrderData orderResponse;
    public PayTask2(final PayContext param, final String orderNo) {
        super(param, new MapInterceptorRegistry());
        this.orderNo = orderNo;
        this.reported = false;
    }

    @Override
    public void fillStats(final PayStats stats) {
        // With no DoPayParams the stats stay untouched; otherwise channel is cleared and stage is
        // set to the platform value.
        if ((DoPayParams) this.arg == null) {
            return;
        }
        stats.channel = null;
        stats.stage = AppUtils.getBossPlatform();
    }
}

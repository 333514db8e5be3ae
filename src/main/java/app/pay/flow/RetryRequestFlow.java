/*
 * RetryFlow set up for at most two retries with retry enabled, so even the first request waits 3
 * s. Its request carries payType in both payType and extraParam, plus code and content.
 */
package app.pay.flow;

import app.pay.model3.PayOrderData;
import app.pay.model3.PayRequestData;

public class RetryRequestFlow extends RetryFlow {
    public RetryRequestFlow() {
        super(2, true);
    }

    @Override
    public PayRequestData buildRequest(PayTask2 state) {
        PayRequestData req = new PayRequestData();
        PayOrderData o = state.orderResponse;
        req.code = o.code;
        req.data = o.content;
        req.extraParam = req.payType = o.payType;

        return req;
    }
}

/*
 * RetryFlow variant that sends the task's own orderId together with the code, content and payType
 * of its order response.
 */
package app.pay.flow;

import app.pay.model3.PayOrderData;
import app.pay.model3.PayRequestData;

public class HeaderRequestFlow extends RetryFlow {
    @Override
    public PayRequestData buildRequest(PayTask2 state) {
        PayRequestData req = new PayRequestData();
        PayOrderData o = state.orderResponse;
        req.code = o.code;
        // Read from the task rather than from the order response.
        req.orderId = state.orderId;
        req.data = o.content;
        req.payType = o.payType;
        return req;
    }
}

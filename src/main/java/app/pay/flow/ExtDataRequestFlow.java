/*
 * RetryFlow variant whose confirm request also carries the order's orderCode as extraParam,
 * besides code, content and payType. It keeps the default settings: one retry, and no delay before
 * the first request.
 */
package app.pay.flow;

import app.pay.model3.PayOrderData;
import app.pay.model3.PayRequestData;

public class ExtDataRequestFlow extends RetryFlow {

    @Override
    public PayRequestData buildRequest(final PayTask2 state) {
        PayRequestData requestData = new PayRequestData();
        PayOrderData o = state.orderResponse;
        // Requires orderResponse to be set; a null response throws here.
        requestData.extraParam = o.orderCode;
        requestData.code = o.code;
        requestData.data = o.content;
        requestData.payType = o.payType;
        return requestData;
    }
}

/*
 * Checks the doPay response before the chain goes on. It fails with a network error when the
 * callback is not a PayContext, when the response has no data type or data, or when the content
 * type is url, and dispatches otherwise. Both failures based on the response first mark payInfo as
 * an E-level ReqErr with the detail DataWrong.
 */
package app.pay.cashier2;

import app.pay.interceptor.AbstractPay;
import app.pay.interceptor.Interceptor;
import app.pay.interceptor.PayError;
import app.pay.model3.PayResponse;

/**
 * <li>Fails on responses without data or with a url content type, otherwise goes on
 */
public class ErrorReportHandler
        implements Interceptor {
    @Override
    public void chain(ChainCallback callback) {
        if(!(callback instanceof PayContext)) {
            PayError error = PayError.networkError().build();
            AbstractPay t = (AbstractPay)(callback);
            t.fail(t.callback, error);
            return;
        }

        PayContext context = (PayContext)(callback);
        PayResponse response = context.response;
        if(response.dataType == null || response.data == null) {
            if(context.payInfo != null) {
                context.payInfo.errorLevel = "E";
                context.payInfo.errorType = "ReqErr";
                context.payInfo.errorDetail = "DataWrong";
            }
            PayError error = PayError.networkError().build();
            AbstractPay t = (AbstractPay)(callback);
            t.fail(t.callback, error);
            return;
        }

        // A url response counts as an error here, whereas CashierActionHandler routes it to its
        // own branch.
        if("url".equals(response.dataType.contentType)) {
            if(context.payInfo != null) {
                context.payInfo.errorLevel = "E";
                context.payInfo.errorType = "ReqErr";
                context.payInfo.errorDetail = "DataWrong";
            }
            PayError error = PayError.networkError().build();
            AbstractPay t = (AbstractPay)(callback);
            t.fail(t.callback, error);
            return;
        }

        ((AbstractPay) callback).dispatch();
    }

    @Override
    public void onPayResult(Object result) {

    }
}

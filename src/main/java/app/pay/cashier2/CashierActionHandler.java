/*
 * Routes the chain after the doPay response, based on the response's content type. It fails the
 * pay with a network error when the callback is not a PayContext, when the response lacks a data
 * type or data, or when the content type is object. A success code paired with pay type 421
 * dispatches at once. The url and text content types first set the registry key of the matching
 * branch and then dispatch.
 */
package app.pay.cashier2;

import app.pay.interceptor.AbstractPay;
import app.pay.interceptor.Interceptor;
import app.pay.interceptor.MapInterceptorRegistry;
import app.pay.interceptor.PayError;
import app.pay.model3.PayResponse;

/**
 * <li> Picks the follow-up branch from the content type of the doPay response
 * <li> content type: [url, text]
 */
public class CashierActionHandler
        implements Interceptor {
    @Override
    public void chain(ChainCallback callback) {
        if(!(callback instanceof PayContext)) {
            PayError error = PayError.networkError().build();
            AbstractPay t = (AbstractPay)(callback);
            t.fail(t.callback, error);
            return;
        }

        PayContext context = (PayContext)callback;

        PayResponse response = context.response;
        if(response.dataType == null || response.data == null) {
            PayError error = PayError.networkError().build();
            AbstractPay t = (AbstractPay)(callback);
            t.fail(t.callback, error);
            return;
        }

        // A00000 is the code OrderRequestHandler treats as success; this pair skips branch
        // selection, so the registry key stays as it was.
        if("A00000".equals(response.code) && "421".equals(response.dataType.payType)) {
            ((AbstractPay)(callback)).dispatch();
            return;
        } else if("object".equals(response.dataType.contentType)) {
            PayError.PayErrorBuilder eb = PayError.networkError();
            eb.errorMsg = "DoPayDataUnexpected";
            PayError error = eb.build();
            AbstractPay t = (AbstractPay)(callback);
            t.fail(t.callback, error);
            return;
        } else if("url".equals(response.dataType.contentType)) {
            ((MapInterceptorRegistry)context.interceptors).currentKey = "branch_url";
        } else if("text".equals(response.dataType.contentType)) {
            ((MapInterceptorRegistry)context.interceptors).currentKey = "branch_text";
        }

        // Any other content type also reaches this point and dispatches with the current registry
        // key unchanged.
        AbstractPay t = (AbstractPay)(callback);
        t.dispatch();
    }

    @Override
    public void onPayResult(Object result) {

    }
}

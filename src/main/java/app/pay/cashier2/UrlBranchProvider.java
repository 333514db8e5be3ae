/*
 * Gives the browser action its URL: the response's pay URL when the callback is a PayContext with
 * a url-typed response, and null otherwise.
 */
package app.pay.cashier2;

import pay.action.BrowserInvokeAction;

/**
 * <li>Supplies the pay URL of the doPay response
 * <li>content type: url
 */
public class UrlBranchProvider
        extends BrowserInvokeAction {
    @Override
    public String getUrl(ChainCallback callback) {
        if(!(callback instanceof PayContext)) {
            return null;
        }
        PayContext context = (PayContext)callback;
        if(context.response != null
                && context.response.dataType != null
                && "url".equals(context.response.dataType.contentType)) {
            return context.response.data.payUrl;
        }
        return null;
    }
}

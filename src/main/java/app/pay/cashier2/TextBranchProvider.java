/*
 * Gives the text-branch pay action its order string. It returns the response's pay text when the
 * callback is a PayContext whose response has the text content type, and null in every other case.
 */
package app.pay.cashier2;

import pay.action.AliPayAction;

/**
 * <li>Supplies the pay text of the doPay response
 * <li>content type: text
 */
public class TextBranchProvider
        extends AliPayAction {
    @Override
    public String getOrderInfo(ChainCallback callback) {
        if(!(callback instanceof PayContext)) {
            return null;
        }
        PayContext context = (PayContext)callback;
        if(context.response != null
                && context.response.dataType != null
                && "text".equals(context.response.dataType.contentType)) {
            return context.response.data.payText;
        }
        return null;
    }

    @Override
    public void onSdkResult(ChainCallback callback, String resultStatus, String memo) {

    }
}

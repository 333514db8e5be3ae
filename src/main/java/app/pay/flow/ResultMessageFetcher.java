/*
 * Gives the browser-invoke action the order response's content as its URL. It returns null for a
 * task that is not a PayTask2 or that has no order response yet.
 */
package app.pay.flow;

import app.pay.interceptor.Interceptor.ChainCallback;
import app.pay.model3.PayOrderData;
import pay.action.BrowserInvokeAction;

public class ResultMessageFetcher extends BrowserInvokeAction {

    @Override
    public String getUrl(final ChainCallback task) {
        if (task instanceof PayTask2) {
            PayTask2 state = (PayTask2) task;
            PayOrderData data = state.orderResponse;
            if (data != null) {
                return data.content;
            }

        }
        return null;
    }
}

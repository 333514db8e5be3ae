/*
 * Gives the AliPayAction the order response's content as its order info, or null when the task is
 * not a PayTask2 or has no response. The SDK result callback takes no action here.
 */
package app.pay.flow;

import app.pay.interceptor.Interceptor.ChainCallback;
import app.pay.model3.PayOrderData;
import pay.action.AliPayAction;

public class ResultMessageReader extends AliPayAction {
    @Override
    public String getOrderInfo(final ChainCallback task) {
        if (task instanceof PayTask2) {
            PayTask2 state = (PayTask2) task;
            PayOrderData data = state.orderResponse;
            if (data != null) {
                return data.content;
            }

        }
        return null;
    }

    @Override
    public void onSdkResult(final ChainCallback task, final String resultStatus,
            final String memo) {

    }
}

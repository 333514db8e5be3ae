/*
 * Continues a pay flow after the wallet step succeeds: it turns the stored order-submit response
 * into a PayInfo and starts a result poll, whose outcome reaches the wrapped callback through a
 * ForwardCallback. Errors and failures skip the poll and reach the wrapped callback unchanged.
 */
package app.pay.cashier.flow;

import app.pay.interceptor.PayError;
import app.pay.interceptor.PayTask2;
import app.pay.model3.CashierResponse;
import app.pay.model3.PayInfo;
import app.util2.AppUtils;

public class CashierCallback extends PayCallback2 {
    public final PayFlowController flowController;
    public final CashierResponse payResult;
    public final String token;
    public final PayCallback2 callback;

    public CashierCallback(PayFlowController flowController, CashierResponse payResult, String token, PayCallback2 callback) {
        this.flowController = flowController;
        this.payResult = payResult;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public void onError(String code, String message, PayTask2 task) {
        callback.onError(code, message, task);
    }

    @Override
    public void onFailure(PayError failCallback) {
        callback.onFailure(failCallback);
    }

    @Override
    public void onSuccess(Object r) {
        PayFlowController controller = flowController;
        CashierResponse cashierPayResponse = payResult;
        // The success argument is ignored; the poll input comes only from the order-submit
        // response captured at construction.
        PayInfo payInfo = new PayInfo();
        // Falls back from the order code to the pay center order code, then to amount, then to an empty string, taking
        // the first one that is not blank.
        payInfo.payType = !AppUtils.isBlank(cashierPayResponse.orderCode) ? cashierPayResponse.orderCode : !AppUtils.isBlank(cashierPayResponse.payCenterOrderCode) ? cashierPayResponse.payCenterOrderCode :
                !AppUtils.isBlank(cashierPayResponse.amount) ? cashierPayResponse.amount : "";
        // amount is copied as is even when it also supplied payType above, e.g. blank orderCode
        // and payCenterOrderCode with amount "10" give both payType and amount "10".
        payInfo.amount = cashierPayResponse.amount;
        payInfo.pageCode = cashierPayResponse.partner;
        payInfo.pid = cashierPayResponse.payType;
        // 进入订单结果轮询
        PayCallback2 callback = this.callback;
        // A new poller for each success, so its retry count starts at zero for each poll.
        PayResultPoller pollQuery = new PayResultPoller();
        pollQuery.queryPayResult(payInfo, new ForwardCallback(controller, pollQuery, callback));
    }
}

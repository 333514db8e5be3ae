/*
 * Final link of the result-poll chain: a success or failure goes on to the caller's callback only
 * after the controller's finalDuration is updated, so the caller can read the poll timing from
 * inside its own callback.
 */
package app.pay.cashier.flow;

import app.pay.interceptor.PayError;
import app.pay.interceptor.PayTask2;

/**
 * 转发订单结果轮询的回调，并把轮询耗时记录到 flowController。
 */
public class ForwardCallback extends PayCallback2 {
    public final PayFlowController flowController;
    public final PayResultPoller resultPoller;
    public final PayCallback2 callback;

    public ForwardCallback(PayFlowController respond, PayResultPoller query, PayCallback2 callback) {
        this.flowController = respond;
        this.resultPoller = query;
        this.callback = callback;
    }

    @Override
    public void onError(String code, String message, PayTask2 task) {
        // Errors are forwarded without touching finalDuration.
        callback.onError(code, message, task);
    }

    @Override
    public void onFailure(PayError failCallback) {
        flowController.finalDuration = resultPoller.lastDuration;
        callback.onFailure(failCallback);
    }

    @Override
    public void onSuccess(Object r) {
        flowController.finalDuration = resultPoller.lastDuration;
        callback.onSuccess(r);
    }
}

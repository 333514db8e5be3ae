/*
 * Wraps a rejected order response as a PayTask2 that OrderRequestHandler hands to the view's
 * dialog. run() marks payInfo with the order code and fails the chain with a silent network error
 * named after the code plus "_err". cancel() posts a RequestRunnable to resend the order request.
 */
package app.pay.cashier;

import app.common.text.util.BundleFactory;
import app.pay.interceptor.AbstractPay;
import app.pay.interceptor.Interceptor.ChainCallback;
import app.pay.interceptor.PayError;
import app.pay.interceptor.PayTask2;
import app.pay.model3.CashierResponse;

public class OrderErrorTask extends PayTask2 {
    public final OrderRequestHandler owner;
    public final ChainCallback context;
    public final CashierResponse order;
    /**
     * Holds the pingback timing string that OrderRequestHandler passes in; it is used as the
     * error's report info.
     */
    public final String orderNo;

    public OrderErrorTask(OrderRequestHandler owner, ChainCallback context, CashierResponse order, String orderNo) {
        this.owner = owner;
        this.context = context;
        this.order = order;
        this.orderNo = orderNo;
    }

    @Override
    public void run() {
        final ChainCallback callback = context;
        CashierPayTask payTask = (CashierPayTask) callback;
        String retCode = order.code;
        if (payTask.payInfo != null) {
            payTask.payInfo.resultStatus = "E";
            payTask.payInfo.errorType = "ReqErr";
            payTask.payInfo.errorDetail = retCode;
        }
        PayError error = PayError.networkError()
                .setError(BundleFactory.concat(new StringBuilder(), order.code, "_err"))
                .setReportInfo(orderNo).setErrorCode(order.code)
                .setShowToast(false).build();
        ((AbstractPay) callback).fail(((AbstractPay) callback).callback, error);
    }

    @Override
    public void cancel() {
        // Resends only while the owner's retryCount is below 2. Setting it to 1 makes requestOrder
        // send requestType "2" on the resend.
        if (owner.retryCount < 2) {
            ChainCallback callback = context;
            owner.retryCount = 1;
            owner.handler.post(new RequestRunnable(owner, callback));
        }
    }
}

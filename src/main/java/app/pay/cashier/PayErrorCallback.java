/*
 * Handles the two answers of the minor-check dialog: run fails the task with an error carrying the
 * response code and no toast, and cancel resubmits the order with the minor-check flag.
 */
package app.pay.cashier;

import app.pay.interceptor.Interceptor;
import app.pay.interceptor.PayError;
import app.pay.interceptor.PayTask2;
import app.pay.model3.CashierResponse;
import app.pay.pingback2.OrderInfo;

public class PayErrorCallback extends PayTask2 {
    public final OrderSubmitter.SubmitCallback holder;
    public final CashierResponse order;
    public final String orderNo;

    public PayErrorCallback(OrderSubmitter.SubmitCallback holder, CashierResponse order, String orderNo) {
        this.holder = holder;
        this.order = order;
        this.orderNo = orderNo;
    }

    @Override
    public void run() {
        Interceptor.ChainCallback chain = holder.chain;
        CashierPayTask task = (CashierPayTask) chain;
        String code = this.order.code;
        OrderInfo stats = task.payInfo;
        if (stats != null) {
            stats.status = "E";
            stats.errorType = "ReqErr";
            stats.errorDetail = code;
        }
        PayError.PayErrorBuilder errBuilder = PayError.networkError();

        // For a code of MINOR_CHECK_IDNO the message becomes MINOR_CHECK_IDNO_err; orderNo holds
        // the elapsed time passed in by SubmitCallback.
        errBuilder.errorMsg = this.order.code + "_err";
        errBuilder.reportInfo = orderNo;
        errBuilder.detail = this.order.code;
        errBuilder.showToast = false;

        PayError error = errBuilder.build();
        task.fail(task.callback, error);
    }

    @Override
    public void cancel() {
        OrderSubmitter submitter = holder.outer;
        if (submitter.retryCount < 2) {
            Interceptor.ChainCallback chain = holder.chain;
            // Setting 1 makes submitOrder send minorCheck "2"; the retry is posted to the main
            // handler rather than run inline.
            submitter.retryCount = 1;
            submitter.mainHandler.post(new RetryRunnable(submitter, chain));
        }
    }
}

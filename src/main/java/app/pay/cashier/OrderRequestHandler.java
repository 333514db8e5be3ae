/*
 * Submits the cashier order request for a CashierPayTask and routes the reply. chain resets
 * retryCount, and requestOrder builds the request from the task's PayRequest, shows progress and
 * enqueues it. On success the response gets request fields copied in and is stored as
 * payTask.order. "SUC00000" dispatches, the two MINOR_CHECK codes open a dialog backed by
 * OrderErrorTask, and any other code, a null body or a network failure fails the chain. handler
 * and retryCount are shared with OrderErrorTask and RequestRunnable, which re-enter requestOrder.
 */
package app.pay.cashier;

import android.os.Handler;
import android.os.Looper;

import app.authcheck.PassportHelper;
import app.pay.info.PayBaseInfoUtils;
import app.pay.interceptor.AbstractPay;
import app.pay.interceptor.Interceptor;
import app.pay.interceptor.Interceptor.ChainCallback;
import app.pay.interceptor.PayError;
import app.pay.interceptor.PayManager;
import app.pay.interceptor.PayView;
import app.pay.model3.CashierResponse;
import app.pay.callback2.PayRequest;
import app.pay.pingback2.ErrorClassifier;
import app.theme.PayUtils;
import app.util2.AppUtils;
import net.jalvovia.Request;
import net.jalvovia.ResponseListener;

public class OrderRequestHandler implements Interceptor {

    /**
     * Main-looper handler, so resends posted by OrderErrorTask run requestOrder on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 0 for a fresh chain; OrderErrorTask sets it to 1 before a resend.
     */
    public int retryCount = 0;

    @Override
    public void chain(ChainCallback chainCallback) {
        this.retryCount = 0;
        requestOrder(chainCallback);
    }

    public final void requestOrder(final ChainCallback chainCallback) {
        final CashierPayTask payTask = (CashierPayTask) chainCallback;
        final PayView view = ((PayManager) payTask.registry).getView();
        final PayRequest payRequest = payTask.arg;
        // A resend marks the shared PayRequest with requestType "2", and nothing here resets that
        // field.
        if (this.retryCount == 1) {
            payRequest.requestType = "2";
        }
        Request<CashierResponse> rawRequest = PassportHelper.buildOrderSubmitRequest(payRequest);
        view.showProgress(2);
        // Cleared before sending; each listener branch then stores the elapsed time.
        payTask.extraOne = "";
        final long startTime = System.nanoTime();
        rawRequest.enqueue(new ResponseListener<CashierResponse>() {
            @Override
            public void onSuccess(CashierResponse object) {
                String pingbackMsg = AppUtils.elapsedMillis(startTime);
                payTask.extraOne = pingbackMsg;
                view.dismissDialogs();
                if (object != null) {
                    // Copies request fields onto the response so later steps read them from
                    // payTask.order. The card step reads selectedCardId and needPassword, and
                    // error reports read partner and platform.
                    object.partner = payRequest.partner;
                    object.selectedCardId = payRequest.cardId;
                    object.orderNo = payRequest.orderNo;
                    object.platform = PayBaseInfoUtils.getPayPlatform();
                    object.needPassword = payRequest.needPassword;
                    payTask.order = object;
                    // Runs before the code check, so the timing and pay type are recorded for
                    // every non-null reply.
                    payTask.setOrder(pingbackMsg, object.payType);
                    if ("SUC00000".equals(object.code)) {
                        ((AbstractPay) chainCallback).dispatch();
                    } else if ("MINOR_CHECK_IDNO".equals(object.code) || "MINOR_CHECK_IDNO_LAST".equals(object.code)) {
                        // These two codes pause the chain on a dialog. OrderErrorTask's run fails
                        // the chain, and its cancel resends the request.
                        view.showDialog(object.code, object.message, new OrderErrorTask(OrderRequestHandler.this, chainCallback, object, pingbackMsg));
                    } else {
                        if (payTask.payInfo != null) {
                            payTask.payInfo.resultStatus = "E";
                            payTask.payInfo.errorType = "ReqErr";
                            payTask.payInfo.errorDetail = object.code;
                        }
                        PayError error = PayError.networkError()
                                .setError(object.code)
                                .setErrorCode(object.code)
                                .setReportInfo(pingbackMsg)
                                .setToastMessage(object.message)
                                .build();
                        ((AbstractPay) chainCallback).fail(((AbstractPay) chainCallback).callback, error);
                    }
                } else {
                    // A null body still records the timing, with an empty pay type.
                    payTask.setOrder(pingbackMsg, "");
                    if (payTask.payInfo != null) {
                        payTask.payInfo.resultStatus = "E";
                        payTask.payInfo.errorType = "ReqErr";
                        payTask.payInfo.errorDetail = "EmptyData";
                    }
                    PayError error = PayError.networkError()
                            .setError("ResponseNull").setReportInfo(pingbackMsg).setErrorCode("ResponseNull").build();
                    ((AbstractPay) chainCallback).fail(((AbstractPay) chainCallback).callback, error);
                }
            }

            @Override
            public void onFailure(Exception exception) {
                String pingbackMsg = AppUtils.elapsedMillis(startTime);
                payTask.extraOne = pingbackMsg;
                payTask.setOrder(pingbackMsg, "");
                // The exception is classified into the payInfo detail, while its message text
                // becomes the PayError error.
                String errorDetail = ErrorClassifier.classifyError(exception);
                if (payTask.payInfo != null) {
                    payTask.payInfo.resultStatus = "E";
                    payTask.payInfo.errorType = "NetErr";
                    payTask.payInfo.errorDetail = errorDetail;
                }
                view.dismissDialogs();
                PayError error = PayError.networkError()
                        .setError(PayUtils.errorMessage(exception)).setReportInfo(pingbackMsg).setErrorCode("ErrorResponse").build();
                ((AbstractPay) chainCallback).fail(((AbstractPay) chainCallback).callback, error);
            }
        });
    }

    @Override
    public void onPayResult(Object o) {

    }
}

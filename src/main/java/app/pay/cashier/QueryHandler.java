/*
 * Checks the payment result once a CashierPayTask has been paid. chain builds a PayInfo query from
 * payTask.order and, when the network is up, calls queryResult. queryResult enqueues the
 * order-check request and stores the reply in payTask.result. A paid reply dispatches the chain.
 * Non-success codes and request failures are retried through QueryRetryRunnable on the main-looper
 * handler until the shared count reaches 3, after which the chain fails with a cashier error. With
 * no network, a dialog offers reconnect or cancel.
 */
package app.pay.cashier;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.iqiyi.beat.R;
import com.iqiyi.payment.model.CashierPayResultInternal;

import app.dialog.CommonDialog;
import app.authcheck.PassportHelper;
import app.pay.interceptor.AbstractPay;
import app.pay.interceptor.Interceptor;
import app.pay.interceptor.Interceptor.ChainCallback;
import app.pay.interceptor.PayContext;
import app.pay.interceptor.PayError;
import app.pay.interceptor.PayManager;
import app.pay.interceptor.PayView;
import app.pay.model3.CashierResponse;
import app.pay.model3.PayInfo;
import app.pay.pingback2.ErrorClassifier;
import app.theme.PayUtils;
import app.util2.AppUtils;
import net.jalvovia.Request;
import net.jalvovia.ResponseListener;

public class QueryHandler implements Interceptor {
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Delay between retries, in ms. Three retries at 2000 add about 6 s of waiting on top of
     * request time.
     */
    public long retryDelayMs = 2000;
    /**
     * Retries used so far. chain resets it to 0, and both listeners increment it up to 3.
     */
    public int retryCount = 0;

    @Override
    public void chain(ChainCallback c) {
        final CashierPayTask payTask = (CashierPayTask) c;
        PayContext registry = payTask.registry;
        CashierResponse order = payTask.order;
        PayInfo queryInfo;
        if (order == null) {
            queryInfo = null;
        } else {
            queryInfo = new PayInfo();
            // The query reuses other PayInfo slots: payType takes the resolved order id, pageCode
            // takes the partner, and pid takes the order's payType.
            queryInfo.payType = payTask.resolveOrderId(order);
            queryInfo.amount = order.amount;
            queryInfo.pageCode = order.partner;
            queryInfo.pid = order.payType;
        }
        final PayManager manager = (PayManager) registry;
        final PayView view = manager.getView();

        if (queryInfo == null) {
            // Without an order there is nothing to query, so the chain fails with QueryNull.
            PayError error = PayError.cashierError().setErrorCode("QueryNull").setError("QueryNull").build();
            ((AbstractPay) c).fail(((AbstractPay) c).callback, error);
        } else {
            // Progress stays up while the query and its retries run; each terminal branch in
            // queryResult dismisses it.
            view.showProgress(4);
            this.retryCount = 0;
            if (AppUtils.isNetworkAvailable(manager.activity)) {
                queryResult(c, queryInfo);
            } else {
                final Activity activity = manager.activity;
                // With no network and no usable Activity, no dialog is shown and the chain fails.
                if (activity != null && !activity.isFinishing()) {
                    // The listeners get this handler, the task and the query, so a reconnect can
                    // query again with the same data.
                    CommonDialog dialog = new CommonDialog(activity, null);
                    dialog.setMsgSub(activity.getString(R.string.p_net_error));
                    dialog.setOrangeButton(activity.getString(R.string.p_reconnet_network), new RetryClickListener(this, c, queryInfo));
                    dialog.setOrangeButtonBackground(activity.getResources().getDrawable(R.drawable.p_draw_8dp_rb_white));
                    dialog.setOrangeButtonTextColor(PayUtils.parseColor("#ff7e00"));
                    dialog.setWhiteButtonClick(activity.getString(R.string.p_cancel), new NoNetworkClickListener(this, c));
                    dialog.setWhiteButtonTextColor(activity.getResources().getColor(R.color.p_color_666666));
                    dialog.show();
                } else {
                    // With no network and no usable Activity, no dialog is shown and the chain
                    // fails.
                    view.dismissDialogs();
                    PayError error = PayError.cashierError().setErrorCode("ErrorResponse")
                            .setError("ErrorResponse").build();
                    ((AbstractPay) c).fail(((AbstractPay) c).callback, error);
                }
            }
        }
    }

    public final void queryResult(final ChainCallback callback, final PayInfo queryInfo) {
        final CashierPayTask payTask = (CashierPayTask) callback;
        PayView view = ((PayManager) payTask.registry).getView();
        Request<CashierPayResultInternal> request = PassportHelper.buildOrderCheckRequest(queryInfo);
        // Cleared before each attempt and refilled when that attempt ends in a reply or a final
        // failure.
        payTask.extraTwo = "";
        final long startTime = System.nanoTime();
        request.enqueue(new ResponseListener<CashierPayResultInternal>() {
            @Override
            public void onSuccess(CashierPayResultInternal object) {
                String pingbackMsg = AppUtils.elapsedMillis(startTime);
                payTask.extraTwo = pingbackMsg;
                // Stored even when the reply is null or failing.
                payTask.result = object;
                if (object != null) {
                    // Success needs both code "A00000" and orderStatus "1". An "A00000" reply with
                    // any other status goes straight to the failure branch without a retry.
                    if ("A00000".equals(object.code) && "1".equals(object.orderStatus)) {
                        ((AbstractPay) callback).setPayState(pingbackMsg, "", "");
                        view.dismissDialogs();
                        ((AbstractPay) callback).dispatch();
                    } else if (!"A00000".equals(object.code) && retryCount < 3) {
                        retryCount++;
                        handler.postDelayed(new QueryRetryRunnable(QueryHandler.this, callback, queryInfo), retryDelayMs);
                    } else {
                        view.dismissDialogs();
                        ((AbstractPay) callback).setPayState(pingbackMsg, "ReqErr", object.code);
                        // Fails the chain with the server code and a toast telling the user not to
                        // pay twice.
                        PayError error = PayError.cashierError().setErrorCode(object.code).setError(object.code)
                                .setReportInfo(pingbackMsg).setToastMessage("支付结果查询中，如已支付，请勿重复支付").build();
                        ((AbstractPay) callback).fail(((AbstractPay) callback).callback, error);
                    }
                } else {
                    view.dismissDialogs();
                    ((AbstractPay) callback).setPayState(pingbackMsg, "ReqErr", "EmptyData");
                    PayError error = PayError.cashierError().setErrorCode("ResponseNull")
                            .setToastMessage("支付结果查询中，如已支付，请勿重复支付")
                            .setReportInfo(pingbackMsg).setError("ResponseNull").build();
                    ((AbstractPay) callback).fail(((AbstractPay) callback).callback, error);
                }
            }

            @Override
            public void onFailure(Exception error) {
                // Network failures use the same counter as bad codes, so together they allow at
                // most three retries per chain.
                if (retryCount < 3) {
                    retryCount++;
                    handler.postDelayed(new QueryRetryRunnable(QueryHandler.this, callback, queryInfo), retryDelayMs);
                } else {
                    //error为0000 请求错误
                    String pingbackMsg = AppUtils.elapsedMillis(startTime);
                    // Elapsed time covers only this last attempt, since each queryResult call
                    // takes its own startTime.
                    payTask.extraTwo = pingbackMsg;
                    String errorDetail = ErrorClassifier.classifyError(error);
                    view.dismissDialogs();
                    ((AbstractPay) callback).setPayState(pingbackMsg, "NetErr", errorDetail);
                    PayError paymentError = PayError.cashierError().setErrorCode("ErrorResponse")
                            .setToastMessage("支付结果查询中，如已支付，请勿重复支付(0000)")
                            .setReportInfo(pingbackMsg).setError(PayUtils.errorMessage(error)).build();
                    ((AbstractPay) callback).fail(((AbstractPay) callback).callback, paymentError);
                }
            }
        });
    }

    @Override
    public void onPayResult(Object o) {

    }
}

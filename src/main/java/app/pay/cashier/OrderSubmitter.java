/*
 * Submits the cashier order to the server as the chain step that starts a payment, then routes the
 * answer. chain resets the retry count and calls submitOrder, which builds a signed POST from the
 * request and device data and enqueues it. SubmitCallback then dispatches the task on the success
 * code, shows the minor-check dialog, or fails the task. The retry count and main-thread handler
 * are shared with PayErrorCallback, which resubmits through RetryRunnable.
 */
package app.pay.cashier;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import app.pay.info.PayBaseInfoUtils;
import app.pay.interceptor.Interceptor;
import app.pay.interceptor.PayError;
import app.pay.interceptor.PayManager;
import app.pay.interceptor.PayView;
import app.pay.model3.CashierResponse;
import app.pay.callback2.PayRequest;
import app.pay.parser.PayOrderParser;
import app.pay.pingback2.ErrorClassifier;
import app.pay.pingback2.OrderInfo;
import app.theme.PaySigner;
import app.theme.PayUtils;
import app.util2.AppUtils;
import net.jalvovia.Request;
import net.jalvovia.ResponseListener;

public class OrderSubmitter implements Interceptor {
    /**
     * 0 on a fresh chain; set to 1 by PayErrorCallback.cancel before a resubmission.
     */
    public int retryCount = 0;
    /**
     * Bound to the main looper, so a retry posted from the dialog runs submitOrder on the UI
     * thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void chain(Interceptor.ChainCallback chain) {
        // Reset so a new payment never inherits the resubmission flag of an earlier one.
        retryCount = 0;
        submitOrder(chain);
    }

    /**
     * The chain must be a CashierPayTask whose registry is a PayManager, since both are cast; the
     * request is read from the task argument.
     */
    public final void submitOrder(Interceptor.ChainCallback chain) {
        final CashierPayTask task = (CashierPayTask) chain;
        PayView view = ((PayManager) task.registry).getView();
        final PayRequest request = task.arg;
        // retryCount == 1 marks a resubmission after the minor-check dialog
        if (retryCount == 1) {
            // The changed value also goes into the signature and the posted params, both built
            // below.
            request.minorCheck = "2";
        }

        // This map exists only to compute the signature; it holds the same values as the posted
        // params except agenttype, which is posted but not signed.
        HashMap<String, String> params = new HashMap<>();
        params.put("amount", request.amount);
        params.put("authcookie", PayBaseInfoUtils.getUserAuthCookie());
        params.put("partner_order_no", request.partnerOrderNo);
        params.put("partner", request.partner);
        params.put("version", "1.0");
        params.put("platform", PayBaseInfoUtils.getPayPlatform());
        params.put("pay_type", request.payType);
        params.put("device_id", PayBaseInfoUtils.getQiyiId());
        params.put("ip", "");
        params.put("dfp", PayBaseInfoUtils.getDfp());
        params.put("qiyi_id", PayBaseInfoUtils.getQiyiId());
        params.put("client_version", PayBaseInfoUtils.getClientVersion());
        params.put("plugin_version", "unknown");
        params.put("client_code", PayBaseInfoUtils.getClientCode());
        params.put("android_id", PayBaseInfoUtils.getAndroidId());
        params.put("minorCheck", request.minorCheck);
        params.put("cashier_version", "1.2");
        // The sign value is added as its own param after the others, so it is never part of its
        // own input.
        String sign = PaySigner.signParams(params, "YOUR_SIGN_KEY");

        Request.Builder<CashierResponse> builder = new Request.Builder<>();
        builder.url = "https://pay.example/cashier/easy/submit";
        builder.param("amount", request.amount);
        builder.param("authcookie", PayBaseInfoUtils.getUserAuthCookie());
        builder.param("partner_order_no", request.partnerOrderNo);
        builder.param("partner", request.partner);
        builder.param("version", "1.0");
        builder.param("platform", PayBaseInfoUtils.getPayPlatform());
        builder.param("pay_type", request.payType);
        builder.param("device_id", PayBaseInfoUtils.getQiyiId());
        builder.param("ip", "");
        builder.param("dfp", PayBaseInfoUtils.getDfp());
        builder.param("qiyi_id", PayBaseInfoUtils.getQiyiId());
        builder.param("client_version", PayBaseInfoUtils.getClientVersion());
        builder.param("plugin_version", "unknown");
        builder.param("client_code", PayBaseInfoUtils.getClientCode());
        builder.param("android_id", PayBaseInfoUtils.getAndroidId());
        builder.param("agenttype", PayBaseInfoUtils.getAgentType());
        builder.param("minorCheck", request.minorCheck);
        builder.param("cashier_version", "1.2");
        builder.param("sign", sign);
        builder.parser = new PayOrderParser();
        builder.responseClass = CashierResponse.class;
        builder.method = Request.Method2.POST;
        final Request httpRequest = builder.build();
        view.showProgress(2);
        // Cleared here and later set to the elapsed time by both callback paths.
        task.extraOne = "";
        // nanoTime is monotonic, so the elapsed time stays correct even if the wall clock changes
        // during the call.
        final long startTime = System.nanoTime();
        // The call is asynchronous; submitOrder returns at once and the outcome arrives in
        // SubmitCallback.
        httpRequest.enqueue(new SubmitCallback(this, chain, task, view, request, startTime));
    }

    @Override
    public void onPayResult(Object response) {
    }

    /**
     * Receives the submit response with everything needed to continue or fail the same task,
     * including the outer submitter for retries.
     */
    public static class SubmitCallback implements ResponseListener<CashierResponse> {
        final OrderSubmitter outer;
        final Interceptor.ChainCallback chain;
        final CashierPayTask task;
        final PayView view;
        final PayRequest request;
        final long startTime;

        SubmitCallback(OrderSubmitter outer, Interceptor.ChainCallback chain, CashierPayTask task,
                       PayView view, PayRequest request, long startTime) {
            this.outer = outer;
            this.chain = chain;
            this.task = task;
            this.view = view;
            this.request = request;
            this.startTime = startTime;
        }

        @Override
        public void onSuccess(CashierResponse response) {
            String elapsedMillis = AppUtils.elapsedMillis(startTime);
            task.extraOne = elapsedMillis;
            view.dismissDialogs();
            if (response != null) {
                // The response is filled with request fields before it is stored, so later steps
                // read description, partner, subject and extras from the order.
                response.orderDesc = request.orderDesc;
                response.partner = request.partner;
                response.orderSubject = request.orderSubject;
                response.platform = PayBaseInfoUtils.getPayPlatform();
                response.extraInfo = request.extraInfo;
                task.order = response;
                task.setOrder(elapsedMillis, response.payType);
                // Only SUC00000 continues the chain; the two minor-check codes open a dialog whose
                // handler either fails or resubmits, and any other code fails the task at once.
                if ("SUC00000".equals(response.code)) {
                    task.dispatch();
                } else if ("MINOR_CHECK_IDNO".equals(response.code) || "MINOR_CHECK_IDNO_LAST".equals(response.code)) {
                    // The elapsed time is passed as the callback's third argument and ends up as
                    // the report info of its failure.
                    view.showDialog(response.code, response.message, new PayErrorCallback(this, response, elapsedMillis));
                } else {
                    OrderInfo stats = task.payInfo;
                    if (stats != null) {
                        stats.status = "E";
                        stats.errorType = "ReqErr";
                        stats.errorDetail = response.code;
                    }
                    PayError.PayErrorBuilder errBuilder = PayError.networkError();
                    errBuilder.errorMsg = response.code;
                    errBuilder.reportInfo = elapsedMillis;
                    errBuilder.detail = response.code;
                    // Here the error code takes the server message, while errorMsg and detail take
                    // the code.
                    errBuilder.errorCode = response.message;
                    PayError error = errBuilder.build();
                    task.fail(task.callback, error);
                }
            } else {
                // With no body the order type is recorded as empty and the failure detail is
                // ResponseNull.
                task.setOrder(elapsedMillis, "");
                OrderInfo stats = task.payInfo;
                if (stats != null) {
                    stats.status = "E";
                    stats.errorType = "ReqErr";
                    stats.errorDetail = "EmptyData";
                }
                PayError.PayErrorBuilder errBuilder = PayError.networkError();
                errBuilder.errorMsg = "ResponseNull";
                errBuilder.reportInfo = elapsedMillis;
                errBuilder.detail = "ResponseNull";
                PayError error = errBuilder.build();
                task.fail(task.callback, error);
            }
        }

        @Override
        public void onFailure(Exception exception) {
            String elapsedMillis = AppUtils.elapsedMillis(startTime);
            task.extraOne = elapsedMillis;
            task.setOrder(elapsedMillis, "");
            // The exception is classified for the stats before the dialogs close; the user message
            // comes from PayUtils.
            String errorType = ErrorClassifier.classifyError(exception);
            OrderInfo stats = task.payInfo;
            if (stats != null) {
                stats.status = "E";
                stats.errorType = "NetErr";
                stats.errorDetail = errorType;
            }
            view.dismissDialogs();
            PayError.PayErrorBuilder errBuilder = PayError.networkError();
            errBuilder.errorMsg = PayUtils.errorMessage(exception);
            errBuilder.reportInfo = elapsedMillis;
            errBuilder.detail = "ErrorResponse";
            PayError error = errBuilder.build();
            task.fail(task.callback, error);
        }
    }
}

/*
 * Sends the doPay request built from the context's DoPayParams and handles the answer
 * asynchronously. A progress indicator is shown before the request and dismissed in both
 * callbacks. On a success code, the response is stored, trace data is sent with error number 0 and
 * the chain dispatches. On any other outcome, the elapsed time, an error number and payInfo are
 * recorded, and the pay fails with a network error. That error's message tells whether the
 * response was null, carried a bad code, or the request itself failed.
 */
package app.pay.cashier2;

import android.app.Activity;

import com.iqiyi.beat.R;

import app.util2.AppUtils;
import app.pay.pingback2.ErrorClassifier;
import app.pay.pingback2.TraceReporter;
import app.theme.PayUtils;
import app.authcheck.PassportHelper;
import app.pay.interceptor.AbstractPay;
import app.pay.interceptor.Interceptor;
import app.pay.interceptor.PayError;
import app.pay.interceptor.PayManager;
import app.pay.interceptor.PayView;
import app.pay.model3.DoPayParams;
import app.pay.model3.PayResponse;
import app.pay.parser.ErrorResultParser;
import net.jalvovia.Request;
import net.jalvovia.ResponseListener;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Sends the doPay request and keeps its response on the context.
 */
public class OrderRequestHandler
        implements Interceptor {
    @Override
    public void chain(ChainCallback callback) {
        // Unlike the other handlers, a wrong callback type here fails with an invalid-pay error
        // labelled DoPayUnexpected.
        if (!(callback instanceof PayContext)) {
            PayError.PayErrorBuilder eb = PayError.invalidPay();
            eb.errorMsg = "DoPayUnexpected";
            PayError error = eb.build();
            AbstractPay t = (AbstractPay) (callback);
            t.fail(t.callback, error);
            return;
        }

        PayContext context = (PayContext) callback;
        PayManager registry = (PayManager) context.registry;
        // Kept as the interceptor-level context so that the failure callback can format its
        // network error string from it.
        app.pay.interceptor.PayContext payContext = registry;

        final PayView view = registry.getView();
        view.showProgress(2);

        Activity activity = registry.activity;

        DoPayParams param = context.arg;
        HashMap<String, String> options = new HashMap<>(1);
        options.put("apiVersion", "2");
        // Throws before any request is built when the context has no DoPayParams.
        Objects.requireNonNull(param);
        options.put("goods", "");

        final Request request = PassportHelper.buildPayRequest(activity, param, PayResponse.class,
                new ErrorResultParser(),
                options);
        // Cleared before sending; both callbacks overwrite it with the elapsed time, so an empty
        // value means no answer has arrived yet.
        context.extraOne = "";
        final long startTime = System.nanoTime();

        request.enqueue(new ResponseListener() {
            @Override
            public void onSuccess(Object result) {
                PayResponse response = (PayResponse) result;
                final String partCost = AppUtils.elapsedMillis(startTime);
                context.extraOne = partCost;
                view.dismissDialogs();
                // Stored before the code is checked, so the context holds the response on the
                // success path and the failure path alike.
                context.response = response;

                if(response != null && "A00000".equals(response.code)) {
                    TraceReporter.partVersion = partCost;
                    TraceReporter.errNo = "0";
                    // The request duration in milliseconds, clamped to zero or more.
                    long save = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime);
                    TraceReporter.elapsedMs = save > 0L ? save : 0L;
                    TraceReporter.sendTrace();
                    String orderCode = response.data != null ? response.data.orderCode : null;
                    // The pay type goes into the order record only when the response carries a
                    // data type; otherwise an empty string is recorded.
                    context.setOrder(partCost, response.dataType != null ? response.dataType.payType : "");
                    // Result and response are both on the context before dispatch, where
                    // CashierActionHandler and the branch providers read the response.
                    context.result = response;
                    ((AbstractPay)(callback)).dispatch();
                    return;
                }

                TraceReporter.partVersion = partCost;
                TraceReporter.errNo = "80130001";
                TraceReporter.recordElapsed(startTime);

                // Failure paths record the order with no pay type.
                context.setOrder(partCost, "");
                if(response == null) {
                    if(context.payInfo != null) {
                        context.payInfo.errorLevel = "E";
                        context.payInfo.errorType = "ReqErr";
                        context.payInfo.errorDetail = "EmptyData";
                    }
                    PayError.PayErrorBuilder eb = PayError.networkError();
                    eb.errorMsg = "ResponseNull";
                    eb.reportInfo = partCost;
                    eb.detail = "ResponseNull";

                    PayError error = eb.build();

                    AbstractPay t = (AbstractPay)(callback );
                    t.fail(t.callback, error);
                } else {
                    // A blank code is replaced by DoPayCodeNull for the message only; the detail
                    // and payInfo keep the raw code.
                    String msg = response.code;

                    if(AppUtils.isBlank(msg)) {
                        msg = "DoPayCodeNull";
                    }

                    String errorDetail = response.code;
                    if(context.payInfo != null) {
                        context.payInfo.errorLevel = "E";
                        context.payInfo.errorType = "ReqErr";
                        context.payInfo.errorDetail = errorDetail;
                    }

                    PayError.PayErrorBuilder eb = PayError.networkError();
                    eb.errorMsg = msg;
                    eb.reportInfo = partCost;
                    eb.detail = response.code;
                    // The user-facing text prefers the server's message and falls back to the
                    // localized order error string when that message is blank.
                    eb.errorCode = !AppUtils.isBlank(response.message) ? response.message
                            : PassportHelper.getFormattedString(context.registry, R.string.p_pay_getorder_error);
                    PayError error = eb.build();

                    AbstractPay t = (AbstractPay)(callback );
                    t.fail(t.callback, error);
                }
            }

            @Override
            public void onFailure(Exception e) {
                final String partCost = AppUtils.elapsedMillis(startTime);

                TraceReporter.partVersion = partCost;
                TraceReporter.errNo = "80130001";
                // Records the elapsed time through TraceReporter rather than the inline clamp used
                // on the success path.
                TraceReporter.recordElapsed(startTime);

                context.extraOne = partCost;
                view.dismissDialogs();
                ((PayContext)(callback)).setOrder(partCost, "");

                // The exception is classified into a short detail for payInfo, while the error
                // message is taken from the exception through PayUtils.
                final String errDetail = ErrorClassifier.classifyError(e);
                if(context.payInfo != null) {
                    context.payInfo.errorLevel = "E";
                    context.payInfo.errorType = "NetErr";
                    context.payInfo.errorDetail = errDetail;
                }

                PayError.PayErrorBuilder eb = PayError.networkError();
                eb.errorMsg = PayUtils.errorMessage(e);
                eb.reportInfo = partCost;
                eb.detail = "ErrorResponse";
                eb.errorCode = PassportHelper.getFormattedString(payContext, R.string.p_network_error);

                PayError error = eb.build();

                AbstractPay t = (AbstractPay)(callback );
                t.fail(t.callback, error);
            }
        });
    }

    @Override
    public void onPayResult(Object result) {

    }
}

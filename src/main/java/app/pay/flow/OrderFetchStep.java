package app.pay.flow;

import com.iqiyi.beat.R;

import app.authcheck.PassportHelper;
import app.pay.interceptor.AbstractPay;
import app.pay.interceptor.Interceptor;
import app.pay.interceptor.Interceptor.ChainCallback;
import app.pay.interceptor.PayContext;
import app.pay.interceptor.PayError;
import app.pay.interceptor.PayManager;
import app.pay.interceptor.PayView;
import app.pay.model3.PayOrderData;
import app.pay.parser.OrderResponseParser;
import app.theme.PayUtils;
import app.util2.AppUtils;
import net.jalvovia.Request;
import net.jalvovia.ResponseListener;

/**
 * Fetches the order. When resultCode is "A00000" the chain continues, and any other result fails
 * with a network error.
 */
public class OrderFetchStep implements Interceptor {
    @Override
    public void chain(final ChainCallback task) {
        final PayTask2 state = (PayTask2) task;
        PayManager manager = (PayManager) state.registry;
        final PayContext context = manager;
        final PayView view = manager.getView();
        Request<PayOrderData> request =
                PassportHelper.buildPayRequest(manager.activity, state.arg, PayOrderData.class,
                        new OrderResponseParser(), null);
        view.showProgress(2);
        // Cleared first so a failed run never keeps the timing from an earlier run.
        state.extraOne = "";
        final long start = System.nanoTime();
        request.enqueue(new ResponseListener<PayOrderData>() {

            @Override
            public void onSuccess(final PayOrderData value) {
                // Elapsed time is in milliseconds, from nanoseconds divided by 1,000,000. A value
                // of 0 or less is reported as "-1", so 500,000 ns gives "-1".
                long delta = (System.nanoTime() - start) / 1000000L;
                String cost = delta > 0 ? String.valueOf(delta) : "-1";
                state.extraOne = cost;

                view.dismissDialogs();

                // The response is stored even when it is an error, so later steps can read it.
                state.orderResponse = value;

                if ((value == null) || (!"A00000".equals(value.code))) {
                    OrderFetchStep.this.act(task, value, cost, state);
                } else {
                    ((AbstractPay) task).dispatch();
                }
            }

            @Override
            public void onFailure(final Exception e) {
                long delta = (System.nanoTime() - start) / 1000000L;
                String cost = delta > 0 ? String.valueOf(delta) : "-1";
                state.extraOne = cost;
                view.dismissDialogs();
                AbstractPay failedTask = (AbstractPay) task;
                PayError.PayErrorBuilder builder = PayError.networkError();
                builder.detail = PayUtils.errorMessage(e);
                builder.errorCode = "ErrorResponse";
                builder.reportInfo = cost;
                builder.errorMsg = PassportHelper.getFormattedString(context,
                        R.string.p_network_error);
                PayError error = builder.build();
                failedTask.fail(failedTask.callback, error);
            }
        });
    }

    @Override
    public void onPayResult(final Object result) {

    }

    /**
     * A null response is reported as "ResponseNull". Otherwise resultCode becomes the code, and
     * the message falls back to a string resource when resultMsg is blank.
     */
    private void act(final ChainCallback task, final PayOrderData value, final String cost,
            final PayTask2 state) {
        PayError.PayErrorBuilder builder = PayError.networkError();
        if (value == null) {
            builder.detail = "ResponseNull";
            builder.reportInfo = cost;
            builder.errorCode = "ResponseNull";
        } else {
            builder.detail = value.code;
            builder.reportInfo = cost;

            builder.errorCode = value.code;

            if (!AppUtils.isBlank(value.message)) {
                builder.errorMsg = value.message;
            } else {
                builder.errorMsg = PassportHelper.getFormattedString(state.registry,
                        R.string.p_pay_getorder_error);
            }
        }
        PayError error = builder.build();
        AbstractPay failedTask = (AbstractPay) task;
        failedTask.fail(failedTask.callback, error);
    }
}

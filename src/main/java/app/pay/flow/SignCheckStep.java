/*
 * Picks the next branch of the chain from the order response code. "49", "404", "408", "414",
 * "412", "413" and "420" select "no_sign", while "84" and "426" select "sign". The key goes into
 * the task's MapInterceptorRegistry before dispatch. A missing response or any other code fails
 * the task with a null error.
 */
package app.pay.flow;

import app.pay.interceptor.Interceptor;
import app.pay.interceptor.Interceptor.ChainCallback;
import app.pay.interceptor.MapInterceptorRegistry;
import app.pay.model3.PayOrderData;

public class SignCheckStep implements Interceptor {
    @Override
    public void chain(final ChainCallback task) {
        PayTask2 state = (PayTask2) task;
        PayOrderData data = state.orderResponse;

        // A null error is passed to fail, both here and for unknown codes.
        if (data == null) {
            ((PayTask2) task).fail(((PayTask2) task).callback, null);
            return;
        }
        String code = data.code;
        if ("49".equals(code) || "404".equals(code) || "408".equals(code) || "414".equals(code)
                || "412".equals(code) || "413".equals(code) || "420".equals(code)) {

            ((MapInterceptorRegistry) state.interceptors).currentKey = "no_sign";
        } else if ("84".equals(code) || "426".equals(code)) {
            ((MapInterceptorRegistry) state.interceptors).currentKey = "sign";
        } else {
            ((PayTask2) task).fail(((PayTask2) task).callback, null);
            return;
        }
        state.dispatch();
    }

    @Override
    public void onPayResult(final Object result) {

    }

}

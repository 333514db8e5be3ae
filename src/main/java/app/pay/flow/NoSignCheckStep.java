/*
 * Picks the next branch of the chain from the order response code. Codes "64", "55" and "380"
 * select the "no_sign" key and "65" selects "sign". The key goes into the task's
 * MapInterceptorRegistry and then the chain dispatches. A missing response or any other code fails
 * the task with a null error, without dispatching.
 */
package app.pay.flow;

import app.pay.interceptor.Interceptor;
import app.pay.interceptor.Interceptor.ChainCallback;
import app.pay.interceptor.MapInterceptorRegistry;
import app.pay.model3.PayOrderData;

public class NoSignCheckStep implements Interceptor {
    @Override
    public void chain(final ChainCallback task) {
        PayTask2 state = (PayTask2) task;
        PayOrderData data = state.orderResponse;

        if (data == null) {
            ((PayTask2) task).fail(((PayTask2) task).callback, null);
            return;
        }
        String code = data.code;
        if ("64".equals(code) || "55".equals(code) || "380".equals(code)) {

            ((MapInterceptorRegistry) state.interceptors).currentKey = "no_sign";
        } else if ("65".equals(code)) {

            ((MapInterceptorRegistry) state.interceptors).currentKey = "sign";
        } else {

            ((PayTask2) task).fail(((PayTask2) task).callback, null);
            return;
        }
        ((PayTask2) task).dispatch();
    }

    /**
     * This step takes no action on pay results.
     */
    @Override
    public void onPayResult(final Object result) {

    }
}

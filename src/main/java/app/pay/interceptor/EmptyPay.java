/*
 * Pay that never runs, used by PayManager when there is no factory or no match: start logs and
 * immediately calls onError with a null PayError, results and clear do nothing, and isRunning is
 * always false.
 */
package app.pay.interceptor;

import app.imageloader.Logger;
import app.pay.pingback2.OrderInfo;

public class EmptyPay implements Pay {
    @Override
    public void start(Object arg, OrderInfo payInfo, boolean reportEnabled, PayCallback2 payCallback2) {
        Logger.info("EmptyPay", "this is a EmptyPay");
        payCallback2.onError(arg, null);
    }

    @Override
    public void onPayResult(Object result) {

    }

    @Override
    public void clear() {
    }

    @Override
    public boolean isRunning() {
        return false;
    }
}

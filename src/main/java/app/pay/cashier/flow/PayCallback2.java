/*
 * Three-way result callback: success, an error carrying a task to run or cancel, or a PayError
 * failure.
 */
package app.pay.cashier.flow;

import app.pay.interceptor.PayError;
import app.pay.interceptor.PayTask2;

public abstract class PayCallback2 {

    public abstract void onSuccess(Object response);

    public abstract void onError(String serviceCode, String deailMessage, PayTask2 runnable);


    public abstract void onFailure(PayError errorInfo);
}

/*
 * Maps an error-listener report onto the pay presenter: code 1 passes the message to onSuccess,
 * any other code builds a pay-failed error whose message combines "PLUS" with the code and whose
 * errorCode is empty. Both branches then clear BankCardNavigator.resultListener.
 */
package app.pay.callback2;

import app.pay.cashier.flow.PayCallback2;
import app.pay.interceptor.PayError;
import app.bankcard.pay.BankCardNavigator;
import app.forpay.callback.ErrorListener;
import app.common.text.util.BundleFactory;

public class RequestCallback implements ErrorListener {

    public final PayCallback2 presenter;

    public RequestCallback(PayRequest request, PayCallback2 callback2) {
        this.presenter = callback2;
    }

    @Override
    public void onError(int code, String message) {
        if (code == 1) {
            presenter.onSuccess(message);
        } else {
            PayError.PayErrorBuilder builder = PayError.payFailed();
            builder.errorMsg = BundleFactory.buildErrorCode("PLUS", code);
            builder.errorCode = "";
            presenter.onFailure(builder.build());
        }
        BankCardNavigator.resultListener = null;
    }
}

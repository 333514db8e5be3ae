/*
 * Handles the button of the no-network dialog by closing it and failing the payment task with a
 * cashier error whose detail and message are NoNetwork.
 */
package app.pay.cashier;

import android.content.DialogInterface;

import app.pay.interceptor.AbstractPay;
import app.pay.interceptor.Interceptor;
import app.pay.interceptor.PayError;

public class NoNetworkClickListener implements DialogInterface.OnClickListener {
    public final Interceptor.ChainCallback task;

    public NoNetworkClickListener(QueryHandler owner, Interceptor.ChainCallback task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ((AbstractPay<?, ?>) task).setPayState("", "ClientErr", "NoneNet");
        PayError.PayErrorBuilder errBuilder = PayError.cashierError();

        errBuilder.detail = "NoNetwork";
        errBuilder.errorMsg = "NoNetwork";

        PayError error = errBuilder.build();
        AbstractPay pay = (AbstractPay) task;
        pay.fail(pay.callback, error);
    }
}

/*
 * Handles the answer to a pay-order request on a password screen. A non-null result dismisses
 * dialogs and, on "SUC00000", tells the view an SMS was sent; otherwise it reports the server
 * message. A null result reports a generic data error without dismissing dialogs first. A failed
 * request dismisses them and reports a network error.
 */
package app.pay.bankcard.ui;

import com.iqiyi.beat.R;

import net.jalvovia.ResponseListener;
import pay.bankcard.input.BasePasswordFragment;
import app.pay.model4.OrderStatus;

public class PayOrderCallback implements ResponseListener {

    public final PayPresenterHolder holder;

    public PayOrderCallback(PayPresenterHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(Object o) {
        OrderStatus status = (OrderStatus) o;
        if (status != null) {
            ((BasePasswordFragment)holder.view).dismissAll();
            if ("SUC00000".equals(status.code)) {
                holder.view.onSmsSent();
            } else {
                ((BasePasswordFragment)holder.view).onFailure(status.msg);
            }
        } else {
            BasePasswordFragment fragment = (BasePasswordFragment)holder.view;
            fragment.onFailure(fragment.getStringIfAttached(R.string.p_getdata_error));
        }
    }

    @Override
    public void onFailure(Exception e) {
        ((BasePasswordFragment) holder.view).dismissAll();
        String message = ((BasePasswordFragment) holder.view).getStringIfAttached(R.string.p_network_error);
        ((BasePasswordFragment) holder.view).onFailure(message);
    }
}

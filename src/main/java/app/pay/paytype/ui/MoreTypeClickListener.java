/*
 * Toggles the fold state of the pay type list on each tap and, when a fold callback is set,
 * reports the tap as a "more_type" pingback tagged with the channel code of the binder's fragment.
 */
package app.pay.paytype.ui;

import android.view.View;

import com.iqiyi.payment.paytype.view.PayTypesView;

import cashier.result.PayTypeCallbackBinder;
import cashier.tracking.CashierPingbackFactory;
import app.pay.pingback2.GpayPingback;
import app.pay.pingback2.PingbackBuilder;

public class MoreTypeClickListener implements View.OnClickListener {
    public final PayTypesView payTypesView;

    public MoreTypeClickListener(PayTypesView payTypesView) {
        this.payTypesView = payTypesView;
    }

    @Override
    public void onClick(View v) {
        // Reads the current state first, so two taps return the list to where it started.
        payTypesView.setFoldExpanded(!payTypesView.expanded);

        PayTypesView.FoldViewClickCallback foldViewClickCallback = payTypesView.foldViewClickCallback;
        if (foldViewClickCallback != null) {
            // The cast requires the fold callback to be a PayTypeCallbackBinder; its fragment's
            // channelCode serves as the business id.
            String bizId = ((PayTypeCallbackBinder) foldViewClickCallback).fragment.channelCode;
            PingbackBuilder builder = GpayPingback.newActPingback();
            GpayPingback.putTypeParams(builder, "t", "20", "rpage");
            builder.put("bstp", "55_1_2");
            builder.put("block", "pay_type");
            GpayPingback.putSeatParams(builder, "rseat", "more_type", "bzid", bizId);
            CashierPingbackFactory.commonCashier.buildPayPingback("", bizId, "pay_type", "more_type", "",
                    "", "").send();
        }
    }
}

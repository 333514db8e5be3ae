/*
 * Handles the tap on the result page's complete button. It first hands off to
 * ResultFragment.startPayment, which offers a guide or closes the page. It then logs the click
 * twice: through GpayPingback under the garranix_cashier_result page and through the
 * garranixCashierResult factory.
 */
package cashier.result;

import android.view.View;

import app.pay.pingback2.PingbackBuilder;
import cashier.tracking.CashierPingbackFactory;
import app.pay.pingback2.GpayPingback;

public class FinishClickListener implements View.OnClickListener {
    public final ResultFragment fragment;

    public FinishClickListener(ResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ResultFragment.startPayment(fragment);
        String payType = fragment.payResult.payType;
        // The order status of the pay result is sent as the current page value in both pingbacks.
        String currentPage = fragment.payResult.orderStatus;
        String bizId = fragment.payResult.partner;
        final String rpage = "garranix_cashier_result";
        String rseat = "finish";
        String payTypeList = "";
        PingbackBuilder builder = GpayPingback.createPingbackBuilder("", "20", "rpage", rpage);
        builder.put("", "55_1_2");
        builder.put("rseat", rseat);
        builder.put("", currentPage);
        GpayPingback.putParamsAndSend(builder, "pay_type", payType, "bzid", bizId);
        CashierPingbackFactory pingback = CashierPingbackFactory.garranixCashierResult;
        PingbackBuilder pingbackBuilder = pingback.buildPayPingback(payType, bizId, "", rseat, payTypeList, currentPage, "");
        pingbackBuilder.send();
    }
}

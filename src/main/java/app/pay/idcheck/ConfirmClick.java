/*
 * Sends the name and ID number typed into the check view as a real-name check, with CheckCallback
 * handling the reply. It also records a continue click on the realnamecheck block.
 */
package app.pay.idcheck;

import android.view.View;

import com.iqiyi.commoncashier.view.PayCheckIdnoView;

import app.cashier.model.CheckStatusResult;
import app.pay.pingback2.GpayPingback;
import app.pay.pingback2.PingbackBuilder;
import app.pay.request.OrderRequests;
import cashier.tracking.CashierPingbackFactory;
import net.jalvovia.Request;

public class ConfirmClick implements View.OnClickListener {
    public final PayCheckIdnoView view;

    public ConfirmClick(PayCheckIdnoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Both fields must exist; if either is null, the click does nothing and neither the
        // request nor the pingbacks go out.
        if (this.view.idnoEdit != null && this.view.nameEdit != null) {
            String idNo = this.view.idnoEdit.getText().toString();
            String userName = this.view.nameEdit.getText().toString();
            // 调用远程接口
            Request<CheckStatusResult> request = OrderRequests.buildMinorCertRequest("1", userName, idNo);

            CheckCallback checkCallback = new CheckCallback(this.view);

            // The request completes later through CheckCallback, while the pingbacks below are
            // sent right away, whatever the check's outcome.
            request.enqueue(checkCallback);

            String partner = this.view.partner;

            // Two tracking events describe the same click: one through GpayPingback with partner
            // as bzid, and one through the cashier pingback factory.
            PingbackBuilder builder = GpayPingback.newPingback("t", "20", "rpage", "garranix_cashier");
            builder.put("bstp", "55_1_2");
            builder.put("block", "realnamecheck");
            GpayPingback.sendWithParams(builder, "rseat", "continue", "bzid", partner);
            CashierPingbackFactory.garranixCashier.buildPayPingback("", partner, "realnamecheck", "continue", "", "", "").send();

        }
    }
}

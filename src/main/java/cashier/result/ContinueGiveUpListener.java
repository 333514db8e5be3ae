/*
 * Reacts to the two buttons of a pay dialog on the cashier page. Each button sends the same pair
 * of click pingbacks: one built directly through GpayPingback and one through the shared
 * commonCashier factory. The pair differs only in the rseat value, "continue" or "giveup". Only
 * give-up then ends the cashier, passing a null result, a fixed fail code and the fragment's
 * current failCount to finishWithResult.
 */
package cashier.result;

import app.pay.pingback2.GpayPingback;
import app.pay.pingback2.PingbackBuilder;
import cashier.tracking.CashierPingbackFactory;
import app.pay.dialog.PayDialog;

public class ContinueGiveUpListener implements PayDialog.DialogListener {
  public final CashierFragment fragment;
  public ContinueGiveUpListener(CashierFragment fragment) {
    this.fragment = fragment;
  }
  @Override
  public void onContinue() {
    // channelCode is reported as bzid, and partnerOrderNo as pay_id and again as the serial of the
    // factory pingback.
    String bizId = this.fragment.channelCode;
    String paySource = this.fragment.partnerOrderNo;
    PingbackBuilder builder = GpayPingback.newActPingback();
    GpayPingback.putPageParams(builder, "", "20", "rpage");

    builder.put("", "55_1_2");
    builder.put("rseat", "continue");
    GpayPingback.putParamsAndSend(builder, "bzid", bizId, "pay_id", paySource);
    CashierPingbackFactory commonPingback = CashierPingbackFactory.commonCashier;
    String payType = "";
    String block = "";
    String rseat = "continue";
    String currentPage = "";
    String payTypeList = "";
    String serial = paySource;
    builder = commonPingback.buildPayPingback(payType, bizId, block, rseat, payTypeList, currentPage, serial);
    builder.send();
  }

  @Override
  public void onGiveUp() {
    String bizId = this.fragment.channelCode;
    String paySource = this.fragment.partnerOrderNo;
    PingbackBuilder builder = GpayPingback.newActPingback();
    GpayPingback.putPageParams(builder, "", "20", "rpage");
    builder.put("", "55_1_2");
    builder.put("rseat", "giveup");
    GpayPingback.putParamsAndSend(builder, "bzid", bizId, "pay_id", paySource);
    CashierPingbackFactory commonPingback = CashierPingbackFactory.commonCashier;
    String payType = "";
    String block = "";
    String rseat = "giveup";
    String currentPage = "";
    String payTypeList = "";
    String serial = paySource;
    builder = commonPingback.buildPayPingback(payType, bizId, block, rseat, payTypeList, currentPage, serial);
    builder.send();
    // Continue only logs. Here the page closes after both pingbacks have been sent, so the give-up
    // click is queued before the fragment finishes.
    final int failReason = 630003;
    this.fragment.finishWithResult(null, failReason, this.fragment.failCount);
  }
}

/*
 * Handles the finish button on the half-height result page. It closes the page with its result
 * first. Then, only when a cashierResult is present, it logs the click through the
 * garranixCashierHalfResult factory with the result's pay type, its order status and the
 * fragment's channelCode.
 */
package cashier.result;

import android.view.View;

import app.pay.pingback2.PingbackBuilder;
import cashier.tracking.CashierPingbackFactory;

public class ResultFinishClickListener implements View.OnClickListener {
  public final GarranixResultHalfFragment fragment;
  public ResultFinishClickListener(GarranixResultHalfFragment fragment) {
    this.fragment = fragment;
  }
  @Override
  public void onClick(View v) {
    this.fragment.closeWithResult();
    GarranixResultHalfFragment fragment = this.fragment;
    if (fragment.cashierResult != null) {
      String payType = fragment.cashierResult.payType;
      String currentPage = fragment.cashierResult.orderStatus;
      String bizId = fragment.channelCode;
      String rseat = "finish";
      String payTypeList = "";
      String action = "";
      CashierPingbackFactory buttonTracker = CashierPingbackFactory.garranixCashierHalfResult;
      PingbackBuilder builder = buttonTracker.buildPayPingback(payType, bizId, "finish", rseat, payTypeList, currentPage, action);
      builder.send();
    }
  }
}

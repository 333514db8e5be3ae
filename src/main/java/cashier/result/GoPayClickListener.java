/*
 * Starts a payment when the pay button on the cashier page is tapped. It first checks the network
 * and that a pay type is selected, showing a toast and stopping if either is missing. It then
 * shows the verifying loader and fills a PayRequest and the fragment's shared payParams from the
 * selected PayItem and cashierInfo. The request goes either to a fresh PayFlowController or to the
 * fragment's PayManager. Once the checks pass, the click is logged with two pingbacks, even if
 * buildPayRequestInfo returned null and no payment was started.
 */
package cashier.result;

import android.view.View;

import com.iqiyi.beat.R;

import app.util2.AppUtils;
import app.pay.pingback2.GpayPingback;
import app.pay.pingback2.PingbackBuilder;
import cashier.tracking.CashierPingbackFactory;
import app.theme.PayUtils;
import app.authcheck.PassportHelper;
import app.pay.interceptor.PayManager;
import app.pay.cashier.flow.PayFlowController;
import app.pay.callback2.PayRequest;

import java.util.ArrayList;

public class GoPayClickListener implements View.OnClickListener {
  public final CashierFragment fragment;
  public GoPayClickListener(CashierFragment fragment) {
    this.fragment = fragment;
  }
  @Override
  public void onClick(View v) {
    if (!AppUtils.isNetworkAvailable(this.fragment.getContext())) {
      AppUtils.showToast(fragment.getContext(), this.fragment.getString(R.string.p_net_error2));
    } else if (this.fragment.selectedPayType == null) {
      AppUtils.showToast(this.fragment.hostActivity, this.fragment.hostActivity.getString(R.string.p_select_paymethod));
    } else {
      this.fragment.showVerifyingLoading(fragment.selectedPayType);
      PayRequest request = this.fragment.buildPayRequestInfo("");
      if (request != null) {
        String payType = this.fragment.selectedPayType.payType;
        request.payType = payType;
        request.cardId = this.fragment.selectedPayType.cardId;
        request.marketDisplay = this.fragment.cashierInfo != null && this.fragment.cashierInfo.marketDisplay;
        // fpOpen and walletInfo are copied only when fingerprint info exists, so a cashierInfo
        // without fpInfo also leaves the request's walletInfo unset.
        if (this.fragment.cashierInfo != null && this.fragment.cashierInfo.fpInfo != null) {
          request.fpOpen = this.fragment.cashierInfo.fpInfo.fpOpen;
          request.walletInfo = this.fragment.cashierInfo.walletInfo;
        }
        if (this.fragment.payParams != null) {
          this.fragment.payParams.quiet = "0";
          this.fragment.payParams.payType = payType;
          this.fragment.payParams.payName = PassportHelper.getChannelCode(payType);
          fragment.payParams.extra = "";
          // waitTm is the time elapsed since the fragment's sessionStartTime, measured at the
          // moment of this click.
          this.fragment.payParams.waitTm = AppUtils.elapsedMillis(fragment.sessionStartTime);
          this.fragment.payParams.autoRenew = "0";
          this.fragment.payParams.testMode = "0";
          this.fragment.payParams.payExt = "";
          this.fragment.payParams.ext = "";
        }
        // The MONEY_PLUS_PAY type goes through a new PayFlowController stored on the fragment, and
        // PayCallbackAdapter later reads its durations for its pingbacks. A disabled item of that
        // type, and every other type, goes through PayManager with PayErrorCallback.
        if ("MONEY_PLUS_PAY".equals(this.fragment.selectedPayType.payType) && !this.fragment.selectedPayType.disabled) {
          this.fragment.flowController = new PayFlowController();
          this.fragment.flowController.startPay(this.fragment.getHostActivity(), request, new PayCallbackAdapter(this.fragment, request));
        } else {
          (PayManager.instance = this.fragment.payManager).pay(this.fragment.selectedPayType.payType, request, this.fragment.payParams, true, new PayErrorCallback(this.fragment));
        }
      }
      // A one-item list holding the selected pay type feeds buildActivityFoldParams, and its
      // output is sent as the last pingback value.
      ArrayList tempList = new ArrayList();
      tempList.add(fragment.selectedPayType);
      String tempTitle = fragment.buildActivityFoldParams(tempList, true);
      String payTypes = fragment.getCurrentPayType();
      String rseat = "go_pay";
      String bzid = fragment.channelCode;
      String block = "go_pay";
      PingbackBuilder builder = GpayPingback.newActPingback();
      GpayPingback.putPageParams(builder, "", "20", "rpage");
      builder.put("", "55_1_2");
      builder.put("block", block);
      builder.put("rseat", rseat);
      builder.put("bzid", bzid);
      builder.put("pay_type", payTypes);
      builder.put("", fragment.sourceRpage);
      builder.put("", fragment.sourceBlock);
      GpayPingback.putParamsAndSend(builder, "", fragment.sourceRseat, "", tempTitle);
      CashierPingbackFactory commonPingback = CashierPingbackFactory.commonCashier;
      // The factory pingback repeats block and rseat and then adds the three source values of the
      // page entry.
      PingbackBuilder pingbackBuilder = commonPingback.buildPayPingback(payTypes, bzid, block, rseat, "", "", "");
      pingbackBuilder.put("", fragment.sourceRpage);
      pingbackBuilder.put("", fragment.sourceBlock);
      pingbackBuilder.put("", fragment.sourceRseat);
      pingbackBuilder.send();
    }
  }

}

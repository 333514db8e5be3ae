/*
 * Receives the outcome of a payment started through PayFlowController for one PayRequest. Both
 * outcomes dismiss the fragment's dialogs. Both also send a GpayPingback with the request's
 * cashier type, partner and pay type, plus the flow controller's final and last query durations.
 * Success then hands the result to handlePayResult, while failure shows a toast. onError does
 * nothing.
 */
package cashier.result;

import com.iqiyi.beat.R;

import app.util2.AppUtils;
import app.pay.pingback2.GpayPingback;
import app.pay.interceptor.PayError;
import app.pay.interceptor.PayTask2;
import app.pay.cashier.flow.PayCallback2;
import app.pay.callback2.PayRequest;

public class PayCallbackAdapter extends PayCallback2 {
  public final CashierFragment fragment;
  public final PayRequest request;
  public PayCallbackAdapter(CashierFragment fragment, PayRequest request) {
    this.fragment = fragment;
    this.request = request;
  }
  @Override
  public void onError(String event, String status, PayTask2 task) {
  }
  @Override
  public void onFailure(PayError error) {
    this.fragment.dismissDialogs();
    if (fragment.isActivityReady()) {
      String errorMsg = this.fragment.getString(R.string.p_pay_fail);
      // The default failure text is replaced only by a non-blank message. A type 4 error that has
      // such a message but no cause also sets failCount to 1, which ContinueGiveUpListener passes
      // on when the user gives up.
      if (error != null && !AppUtils.isBlank(error.errorMsg)) {
        errorMsg = error.errorMsg;
        if (error.cause == null && error.type == 4) {
          fragment.failCount = 1;
        }
      }

      AppUtils.showToast(this.fragment.getHostActivity(), errorMsg);
    }
    if (error != null) {
      String payType = String.valueOf(error.type);
      GpayPingback.sendGpayPingback(payType, this.request.cashierType, this.request.partner, this.fragment.flowController.finalDuration,
              this.request.payType, "", error.getErrorMessage(), this.fragment.flowController.lastQueryDuration, "");
    }
  }
  @Override
  public void onSuccess(Object result) {
    this.fragment.dismissDialogs();
    // On success the first pingback value is the fixed type 5, whereas failure sends the error's
    // own type.
    String type = String.valueOf(5);
    GpayPingback.sendGpayPingback(type, this.request.cashierType, this.request.partner, this.fragment.flowController.finalDuration,
            this.request.payType, "", "", this.fragment.flowController.lastQueryDuration, "");
    fragment.handlePayResult(result);
  }

}

/*
 * Receives the outcome of a payment sent through PayManager. Success dismisses the dialogs, stores
 * the returned OrderInfo as the fragment's payParams and passes the result to handlePayResult. An
 * error with a host activity present first dismisses the dialogs. A -198 code on a ready page then
 * rebuilds the channel list and reselects a pay type. Next the error is offered to
 * PayErrorReporter, and a toast is shown if the reporter does not handle it.
 */
package cashier.result;

import com.iqiyi.beat.R;

import app.util2.AppUtils;
import app.pay.pingback2.OrderInfo;
import app.pay.interceptor.Pay;
import app.pay.interceptor.PayError;
import pay.error.PayErrorReporter;
import app.paytype.model.PayItem;

public class PayErrorCallback implements Pay.PayCallback2 {
  public final CashierFragment fragment;
  public PayErrorCallback(CashierFragment fragment) {
    this.fragment = fragment;
  }
  @Override
  public void onSuccess(Object source, Object result, String code, String message, OrderInfo orderInfo) {
    this.fragment.dismissDialogs();
    this.fragment.payParams = orderInfo;
    this.fragment.handlePayResult(result);
  }
  @Override
  public void onError(Object source, PayError error) {
    int maxSortOrder = 0;
    int index = -1;
    this.fragment.dismissDialogs();
    if (this.fragment.getHostActivity() != null && error != null) {
      if ("-198".equals(error.errorCode) && this.fragment.isActivityReady()) {
        if (this.fragment.selectedPayType != null && this.fragment.cashierInfo != null && this.fragment.cashierInfo.payChannels != null) {
          // Every channel gets isHidden "0". The channel whose cardId matches the selected pay
          // type is disabled and its index kept, and the largest sortOrder is tracked.
          for (int j = 0; j < this.fragment.cashierInfo.payChannels.size(); j++) {
            this.fragment.cashierInfo.payChannels.get(j).isHidden = "0";
            if (this.fragment.selectedPayType.cardId.equals(this.fragment.cashierInfo.payChannels.get(j).cardId)) {
              this.fragment.cashierInfo.payChannels.get(j).disabled = true;
              index = j;
            }

            if (this.fragment.cashierInfo.payChannels.get(j).sortOrder > maxSortOrder) {
              maxSortOrder = this.fragment.cashierInfo.payChannels.get(j).sortOrder;
            }
          }

          // Move the failed pay type to the end of the list
          if (index >= 0 && index < this.fragment.cashierInfo.payChannels.size() - 1) {
            PayItem payItem = this.fragment.cashierInfo.payChannels.get(index);
            // The moved item gets a sortOrder two past the current maximum (for example, a maximum
            // of 5 gives 7) and is unchecked. Adding it before removing the old index keeps that
            // index pointing at the original slot. An item that is already last stays in place.
            maxSortOrder += 2;
            payItem.sortOrder = maxSortOrder;
            payItem.isChecked = "0";
            this.fragment.cashierInfo.payChannels.add(payItem);
            this.fragment.cashierInfo.payChannels.remove(index);
          }
        }

        // The list is redrawn with its first channel's pay type as the selection. The fragment
        // then reads back the selected item to refresh the price and gift title.
        this.fragment.payTypesView.updatePayTypes(this.fragment.cashierInfo.payChannels, this.fragment.cashierInfo.payChannels.get(0).payType);
        this.fragment.selectedPayType = this.fragment.payTypesView.getSelectedPayType();
        this.fragment.updatePriceView(this.fragment.selectedPayType);
        this.fragment.updateGiftTitle(this.fragment.selectedPayType);
      }

      if (!PayErrorReporter.handleErrorCode(this.fragment.getHostActivity(), error.errorCode)) {
        if (AppUtils.isBlank(error.errorMsg)) {
          AppUtils.showToast(this.fragment.getHostActivity(), this.fragment.getString(R.string.p_pay_fail));
        } else {
          AppUtils.showToast(this.fragment.getHostActivity(), error.errorMsg);
        }
      }

      // A type 4 error with no cause, or with one of the two named cause messages, sets failCount
      // to 1.
      if (error.type == 4 && (error.cause == null || "WXFinishNull".equals(error.cause.getErrorMessage()) || "WXFinishWrong".equals(error.cause.getErrorMessage()))) {
        this.fragment.failCount = 1;
      }
    }
  }

}

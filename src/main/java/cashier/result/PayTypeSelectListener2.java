/*
 * Runs when a pay type is chosen in the pay types view. It updates the submit button hint, stores
 * the item as the fragment's selectedPayType, refreshes the price and gift title, and logs the
 * choice with its position. It always returns true to the view.
 */
package cashier.result;

import com.iqiyi.beat.R;
import com.iqiyi.payment.paytype.view.PayTypesView;

import app.pay.pingback2.GpayPingback;
import app.pay.pingback2.PingbackBuilder;
import cashier.tracking.CashierPingbackFactory;
import app.paytype.model.PayItem;

import java.util.ArrayList;

public class PayTypeSelectListener2 implements PayTypesView.PayTypeSelectedCallback {
  public final CashierFragment fragment;
  public PayTypeSelectListener2(CashierFragment fragment) {
    this.fragment = fragment;
  }
  @Override
  public boolean onPayTypeSelected(PayItem payItem, int position) {
    // Sign types 1 and 2 pick the second submit text. A null cashierInfo or any other sign type
    // picks the first.
    fragment.showHintText(fragment.submitButton,
            payItem,
            fragment.cashierInfo != null
                    && (fragment.cashierInfo.signType == 1 || fragment.cashierInfo.signType == 2)
            ? R.string.p_vip_paysubmit2
            : R.string.p_vip_paysubmit
    );
    fragment.selectedPayType = payItem;
    this.fragment.updatePriceView(payItem);
    this.fragment.updateGiftTitle(payItem);
    ArrayList<PayItem> tempList = new ArrayList<>();
    tempList.add(this.fragment.selectedPayType);

    // The reported index is one-based. For an item marked hidden, the count of channels not marked
    // hidden is added: position 1 with three such channels gives 2 + 3 = 5.
    int tempNo2ShowDividerIndex = position + 1;

    if (this.fragment.selectedPayType.isHidden.equals("1")) {
      int heardCount = 0;
      if (fragment.cashierInfo.payChannels != null) {
        for (int i = 0; i < fragment.cashierInfo.payChannels.size(); i++) {
          if (!fragment.cashierInfo.payChannels.get(i).isHidden.equals("1")) {
            heardCount++;
          }
        }
      }
      tempNo2ShowDividerIndex += heardCount;
    }

    String tempTitle = this.fragment.buildPayTypesJson(tempList, tempNo2ShowDividerIndex);
    String payTypes = fragment.getCurrentPayType();
    String index = String.valueOf(tempNo2ShowDividerIndex);
    String bzid = fragment.channelCode;
    String block = "pay_type";
    PingbackBuilder builder = GpayPingback.newActPingback();
    GpayPingback.putPageParams(builder, "", "20", "rpage");
    builder.put("", "55_1_2");
    builder.put("block", block);
    builder.put("rseat", payTypes);
    builder.put("bzid", bzid);
    // The same index and the payTypesJson text are sent here; the text is also passed as the
    // factory pingback's pay type list.
    GpayPingback.putParamsAndSend(builder, "", index, "p_paytypelist", tempTitle);
    CashierPingbackFactory commonPingback = CashierPingbackFactory.commonCashier;
    PingbackBuilder pingbackBuilder = commonPingback.buildPayPingback(payTypes, bzid, block, payTypes, tempTitle, "", "");
    pingbackBuilder.send();
    return true;
  }

}

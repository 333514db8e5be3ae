/*
 * Handles a pay-type choice on the recharge page. It refreshes the submit hint, stores the choice
 * in the fragment's selectedPayType field and sends a click pingback that carries a 1-based seat
 * number for the chosen item. The listener keeps no state of its own and reads and writes only
 * through the fragment it was built with.
 */
package cashier.result;

import com.iqiyi.beat.R;
import com.iqiyi.payment.paytype.view.PayTypesView;

import java.util.ArrayList;
import java.util.List;

import app.pay.pingback2.PingbackBuilder;
import app.paytype.model.PayItem;
import cashier.tracking.CashierPingbackFactory;
import app.pay.pingback2.GpayPingback;

public class PayTypeSelectListener3 implements PayTypesView.PayTypeSelectedCallback {
    public final RechargeFragment fragment;

    @Override
    public boolean onPayTypeSelected(PayItem payItem, int position) {
        RechargeFragment rechargeFragment = this.fragment;
        // The hint is built from the payItem argument, so it does not depend on selectedPayType,
        // which is assigned on the next line.
        rechargeFragment.showHintText(rechargeFragment.submitButton, payItem, R.string.p_agree_and_pay);
        this.fragment.selectedPayType = payItem;
        List<PayItem> arrayList = new ArrayList<>();
        arrayList.add(this.fragment.selectedPayType);
        // Seats are 1-based. For example, position 0 gives seat 1.
        int seat = position + 1;
        // hidden pay types are counted after all visible ones
        if (this.fragment.selectedPayType.isHidden.equals("1")) {
            int visibleOffset = 0;
            if (this.fragment.rechargeInfo.payChannels != null) {
                int visibleCount = 0;
                for (int i = 0; i < this.fragment.rechargeInfo.payChannels.size(); i++) {
                    if (!this.fragment.rechargeInfo.payChannels.get(i).isHidden.equals("1")) {
                        visibleCount++;
                    }
                }
                visibleOffset = visibleCount;
            }
            seat += visibleOffset;
        }
        // The JSON describes only the selected item, at the computed seat, not the whole channel
        // list.
        String buildPayTypesJson = this.fragment.buildPayTypesJson(arrayList, seat);
        String payType = rechargeFragment.getPayType(payItem, rechargeFragment.rechargeInfo);
        String seatText = String.valueOf(seat);
        String partner = this.fragment.channelCode;
        PingbackBuilder bundlePingback = GpayPingback.newCashierClick("", "20", "rpage", "");
        bundlePingback.put("", "55_1_2");
        bundlePingback.put("block", "pay_type");
        bundlePingback.put("rseat", payType);
        bundlePingback.put("", seatText);
        GpayPingback.putPairs(bundlePingback, "bzid", partner, "p_paytypelist", buildPayTypesJson);
        // The payType string is passed both as the first argument and as the rseat-position
        // argument.
        CashierPingbackFactory.garranixCashier.buildPayPingback(payType, partner, "pay_type", payType, buildPayTypesJson, "", "").send();
        return true;
    }

    public PayTypeSelectListener3(RechargeFragment rechargeFragment) {
        this.fragment = rechargeFragment;
    }
}

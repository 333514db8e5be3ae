/*
 * Wires RechargeFragment's product grid. A reset shows a toast with the fragment's cached min and
 * max amounts. A selection stores the product, rebuilds the pay-type list so that money-plus pay
 * can be enabled or disabled for the new amount, refreshes the price and tracks clicks made by the
 * user.
 */
package cashier.result;

import com.iqiyi.beat.R;

import app.util2.AppUtils;
import app.paytype.impl.OrderProductAdapter;
import app.cashier.model.AmountItem;
import cashier.tracking.GarranixCashierPingback;

public class ProductSelectListener3 implements OrderProductAdapter.ProductListener {
    public final RechargeFragment fragment;

    @Override
    public void onReset() {
        RechargeFragment rechargeFragment = this.fragment;
        AppUtils.showToast(rechargeFragment.hostActivity, rechargeFragment.getString(R.string.p_qd_limit_toast, String.valueOf(rechargeFragment.minAmount), String.valueOf(this.fragment.maxAmount)));
    }

    @Override
    public void onItemSelected(AmountItem amountItem, boolean fromUser) {
        RechargeFragment rechargeFragment = this.fragment;
        rechargeFragment.selectedProduct = amountItem;
        // This must run after selectedProduct is set, because showPayTypes reads its amount to
        // decide whether money-plus pay is disabled.
        rechargeFragment.showPayTypes(rechargeFragment.rechargeInfo);
        rechargeFragment.updateSelectedProduct(rechargeFragment.selectedProduct);
        // The field is read again because updateSelectedProduct can reset it to null when the
        // amount formats to blank.
        AmountItem selected = this.fragment.selectedProduct;
        if (selected != null && fromUser) {
            GarranixCashierPingback.sendGarranixProductClick(String.valueOf(selected.index + 1), this.fragment.channelCode);
        }
    }

    public ProductSelectListener3(RechargeFragment rechargeFragment) {
        this.fragment = rechargeFragment;
    }
}

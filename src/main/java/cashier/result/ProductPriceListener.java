/*
 * Listens to the product grid of the half-screen recharge page. A reset shows a toast with the
 * allowed minimum and maximum counts. A selection stores the amount item and relabels the purchase
 * button with its formatted price, showing "0" for a null, negative or non-numeric amount. Only
 * selections made by the user send a product pingback.
 */
package cashier.result;

import com.iqiyi.beat.R;

import app.util2.AppUtils;
import app.ui.util.CommonUtils;
import app.paytype.impl.OrderProductAdapter;
import app.cashier.model.AmountItem;
import cashier.tracking.CashierPingbackFactory;

public class ProductPriceListener implements OrderProductAdapter.ProductListener {
    public final RechargeHalfFragment fragment;

    @Override
    public void onReset() {
        RechargeHalfFragment rechargeFragment = this.fragment;
        // The bounds are recomputed from rechargeInfo on each toast, not read from cached fields.
        AppUtils.showToast(rechargeFragment.hostActivity, rechargeFragment.getString(R.string.p_qd_limit_toast, String.valueOf(CommonUtils.getMinCount(rechargeFragment.rechargeInfo)), String.valueOf(CommonUtils.getMaxCount(this.fragment.rechargeInfo))));
    }

    @Override
    public void onItemSelected(AmountItem amountItem, boolean fromUser) {
        RechargeHalfFragment rechargeHalfFragment = this.fragment;
        // Stored before any checks, so a null item clears the previous selection.
        rechargeHalfFragment.selectedAmount = amountItem;
        if (amountItem != null) {
            try {
                // The amount must parse as a long. "-5" parses and falls to the "0" branch, while
                // "12.5" or "abc" throws and is logged, then also shows "0".
                if (Long.parseLong(amountItem.amount) >= 0) {
                    this.fragment.purchaseButton.setText(this.fragment.getString(R.string.p_qd_pay_with_amount, CommonUtils.formatGarraNixPrice(this.fragment.selectedAmount.amount)));
                } else {
                    this.fragment.purchaseButton.setText(this.fragment.getString(R.string.p_qd_pay_with_amount, CommonUtils.formatGarraNixPrice("0")));
                }
            } catch (NumberFormatException e) {
                AppUtils.logError(e);
                this.fragment.purchaseButton.setText(this.fragment.getString(R.string.p_qd_pay_with_amount, CommonUtils.formatGarraNixPrice("0")));
            }
        } else {
            this.fragment.purchaseButton.setText(this.fragment.getString(R.string.p_qd_pay_with_amount, CommonUtils.formatGarraNixPrice("0")));
        }
        AmountItem selected = this.fragment.selectedAmount;
        // Selections with fromUser false are not tracked. The index is reported 1-based, so index
        // 0 is sent as "1".
        if (selected != null && fromUser) {
            CashierPingbackFactory.garranixCashierHalf.buildPayPingback("", this.fragment.channelCode, "product_display", String.valueOf(selected.index + 1), "", "", "").send();
        }
    }

    public ProductPriceListener(RechargeHalfFragment rechargeHalfFragment) {
        this.fragment = rechargeHalfFragment;
    }
}

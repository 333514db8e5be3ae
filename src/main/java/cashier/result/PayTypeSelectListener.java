package cashier.result;

import com.iqiyi.payment.paytype.view.PayTypesView;

import app.paytype.model.PayItem;

/**
 * A pay type tapped in the opened list of the half-screen recharge page: it becomes the page's pay
 * type and the list closes again.
 */
public class PayTypeSelectListener implements PayTypesView.PayTypeSelectedCallback {
    public final RechargeHalfFragment fragment;

    public PayTypeSelectListener(RechargeHalfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPayTypeSelected(PayItem payItem, int index) {
        if (payItem == null || payItem.disabled) {
            return false;
        }
        fragment.selectPayType(payItem);
        return true;
    }
}

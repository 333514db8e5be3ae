/*
 * Handles the common result page's back control: it navigates back first, then sends a back
 * pingback with the result's partner and payType only when a result exists.
 */
package cashier.result;

import android.view.View;

import com.iqiyi.payment.model.CashierPayResultInternal;

import cashier.tracking.CashierResultPingback;

public class PageCloseClickListener implements View.OnClickListener {

    public final CommonResultFragment fragment;

    public PageCloseClickListener(CommonResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
        CashierPayResultInternal payResult = fragment.payResult;
        if (payResult != null) {
            CashierResultPingback.sendBackResult(payResult.partner, payResult.payType);
        }
    }
}

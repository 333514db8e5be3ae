/*
 * Restarts the pay flow when the user picks another amount: the fragment's timers are cancelled,
 * then the price, QR code and status polling are rebuilt for the new amount.
 */
package cashier.result;

import app.paytype.impl.GarranixAmountAdapter;
import app.cashier.model.RechargeInfo;
import cashier.tracking.GarranixCashierPingback;

public class ProductSelectListener implements GarranixAmountAdapter.SelectionListener {

    public final GarranixPayFragment fragment;

    @Override
    public void onSelected(RechargeInfo.RechargeAmount product, int index) {
        // Must run first, since loadQrCode and startPollOrderStatus only create timers when their
        // fields are null.
        this.fragment.cancelTimers();
        this.fragment.showPrice(product);
        this.fragment.loadQrCode(product);
        this.fragment.startPollOrderStatus();
        // index is zero-based, so the first product is reported as "1".
        GarranixCashierPingback.sendGarranixProductClick(
                String.valueOf(index + 1),
                this.fragment.channelCode);
    }

    public ProductSelectListener(GarranixPayFragment garranixPayFragment) {
        this.fragment = garranixPayFragment;
    }
}

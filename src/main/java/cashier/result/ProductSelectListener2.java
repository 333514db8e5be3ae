/*
 * Records the amount chosen in the phone payment fragment's product list and, for an actual
 * selection, sends a product_display pingback keyed by the item's index and the channel code.
 */
package cashier.result;

import app.paytype.impl.OrderProductAdapter;
import app.cashier.model.AmountItem;
import app.pay.pingback2.GpayPingback;
import app.pay.pingback2.PingbackBuilder;
import cashier.tracking.CashierPingbackFactory;

public class ProductSelectListener2 implements OrderProductAdapter.ProductListener {
    public final GarraNixPhonePayFragment fragment;

    public ProductSelectListener2(GarraNixPhonePayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AmountItem item, boolean isSelected) {
        // The field is updated even for a deselect or a null item, so selectedAmount always mirrors the
        // latest callback.
        fragment.selectedAmount = item;
        if (item != null && isSelected) {
            // The index is sent as its decimal string, so item index 2 gives rseat "2".
            String rseat = String.valueOf(item.index);
            String bzid = fragment.channelCode;
            PingbackBuilder pingback = GpayPingback.createPingback("t",
                    "20", "rpage", "garranix_cashier_telephone");
            pingback.put("bstp", "55_1_2");
            pingback.put("block", "product_display");
            GpayPingback.putParams(pingback, "rseat", rseat, "bzid", bzid);
            // The pay pingback carries only bzid, the block name and rseat; its other fields are
            // empty strings.
            CashierPingbackFactory.garranixCashierTelephone.buildPayPingback("", bzid, "product_display",
                    rseat, "", "", "").send();
        }
    }

    @Override
    public void onReset() {

    }
}

/*
 * Selects the pay type item stored in the tapped view's tag; a set selection callback can veto
 * this by returning false, and views without a tag are ignored.
 */
package app.pay.paytype.ui;

import android.view.View;

import com.iqiyi.payment.paytype.view.PayTypesView;

public class PayTypeItemClickListener implements View.OnClickListener {

    public final PayTypesView payTypesView;

    public PayTypeItemClickListener(PayTypesView payTypesView) {
        this.payTypesView = payTypesView;
    }

    @Override
    public void onClick(View v) {
        PayTypesView.PayTypeItem payType = (PayTypesView.PayTypeItem) v.getTag();
        if (payType != null) {
            boolean select = true;
            PayTypesView.PayTypeSelectedCallback payTypeSelectedCallback = payTypesView.payTypeSelectedCallback;
            if (payTypeSelectedCallback != null) {
                // Without a callback, select stays true and the item is always selected.
                select = payTypeSelectedCallback.onPayTypeSelected(payType.payType, payType.index);
            }
            if (select)
                PayTypesView.selectItem(payTypesView, payType);
        }
    }
}

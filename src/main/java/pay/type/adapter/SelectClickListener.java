/*
 * Handles a tap on a normal payment row. It has the owning ComPayView rebuild its option list
 * around the tapped position, puts that list into the adapter and redraws it, then reports the new
 * discount total and updates the height.
 */
package pay.type.adapter;

import android.view.View;

import app.imageloader.Logger;
import app.pay.paytype.ui.PayTypeClickListener;
import app.paytype.model.PayItem;

import java.util.List;

/**
 * 选择支付pay_type
 */
public class SelectClickListener
        implements View.OnClickListener {
    public final PayUnitAdapter.ItemCallback callback;
    public final int position;
    /**
     * Captured at bind time, so the position and offPrice used are those the row had when it was
     * last bound.
     */
    public final PayItem item;

    public SelectClickListener(PayUnitAdapter.ItemViewHolder holder, PayUnitAdapter.ItemCallback callback, int position, PayItem item) {
        this.callback = callback;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            int i = position;
            Long offPrice = item.offPrice;
            Logger.info("ComPayView", "onSelected:" + i);
            //底层数据刷新
            List<PayItem> list = ((PayTypeClickListener) callback).payView.buildPayTypes(i);


            PayUnitAdapter adapter = ((PayTypeClickListener) callback).payView.adapter;
            adapter.items = list;
            //适配器刷新。刷新整个ui
            ((PayTypeClickListener) callback).payView.adapter.notifyDataSetChanged();
            //父view 刷新。判断高度变化。同样刷新整个父ui
            if (((PayTypeClickListener) callback).payView.callback != null) {
                // The reported amount is the tapped option's offPrice plus the product's offPrice;
                // for example, 300 + 500 gives 800.
                long ss = ((PayTypeClickListener) callback).payView.selectedProduct.offPrice;
                ((PayTypeClickListener) callback).payView.callback.onAmountChanged(offPrice + ss);
                ((PayTypeClickListener) callback).payView.updateHeight();
            }

        }
    }
}

/*
 * Declares a pay-type item adapter typed on its own ItemHolder and holding style and index ints.
 * The holder keeps icon, arrow, title, subtitle and tag views, and hands its view, PayItem and
 * index to PayTypesView.PayTypeItem.
 */
package app.paytype.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.payment.paytype.view.PayTypesView;

import app.pay.paytype.ui.PayTypeItemAdapter;
import app.paytype.model.PayItem;

/**
 * 支付方式条目的适配
 */

public class CashierPayTypeAdapter implements PayTypeItemAdapter<CashierPayTypeAdapter.ItemHolder> {
    public int style;
    public int index;

    public class ItemHolder extends PayTypesView.PayTypeItem {

        public ImageView iconView;
        public ImageView arrowView;
        public TextView titleView;
        public TextView subtitleView;
        public TextView tagView;

        public ItemHolder(View itemView, PayItem payItem, int index) {
            super(itemView, payItem, index);
        }
    }
}

package app.paytype.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.payment.paytype.view.PayTypesView;

import app.pay.paytype.ui.PayTypeItemAdapter;
import app.paytype.model.PayItem;

/**
 * The row adapter a cashier page gives its PayTypesView: the colours of the check mark and of the
 * promotion line, and the view holder of one pay-type row.
 */
public class PayTypeItem implements PayTypeItemAdapter<PayTypeItem.PayTypeViewItem> {
    /** Background of the check mark of the chosen row. */
    public int checkedColor;
    /** Colour of a row's promotion line. */
    public int promotionColor;

    /**
     * One row (p_common_paytype): the icon, the check mark, the name, the balance and the
     * promotion line.
     */
    public class PayTypeViewItem extends PayTypesView.PayTypeItem {
        public ImageView icon;
        public ImageView checkIcon;
        public TextView nameText;
        public TextView balanceText;
        public TextView promotionText;

        public PayTypeViewItem(View view, PayItem payItem, int index) {
            super(view, payItem, index);
        }
    }
}

/*
 * Handles taps on the panel behind an amount item. The tapped view's AmountItem tag is selected
 * through the owner, and when that item is the default one and ends up selected, the panel's count
 * field takes focus. Taps are ignored when the owner has no items or the tag is not an AmountItem.
 */
package app.paytype.impl;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.iqiyi.beat.R;

import app.imageloader.Logger;
import app.cashier.model.AmountItem;

/** item背后面板的点击监听 */
public class BackPanelClickListener implements View.OnClickListener {

    public final OrderProductAdapter owner;
    public final RelativeLayout panel;

    public BackPanelClickListener(OrderProductAdapter owner, RelativeLayout panel) {
        this.owner = owner;
        this.panel = panel;
    }

    @Override public void onClick(View v) {
        if (owner.items != null && v.getTag() != null && v.getTag() instanceof AmountItem) {
            Logger.info("chenmo", "backpannel click");
            AmountItem item = (AmountItem) v.getTag();
            owner.selectItem(item, true);
            EditText editText = (EditText) panel.findViewById(R.id.num_tv);
            if (editText != null && item.isDefault && item.selected) {
                editText.requestFocus();
                editText.setFocusable(true);
            }
        }
    }
}

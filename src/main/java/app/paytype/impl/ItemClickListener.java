/*
 * Handles a tap on an amount row. An unchecked row becomes the selection and the adapter's
 * listener is told, then every option's checked flag is set to match and all rows are rebound.
 */
package app.paytype.impl;

import android.view.View;

import app.cashier.model.RechargeInfo;

public class ItemClickListener implements View.OnClickListener {
    public final GarranixAmountAdapter adapter;
    public final RechargeInfo.RechargeAmount option;
    public final int position;

    public ItemClickListener(GarranixAmountAdapter adapter, RechargeInfo.RechargeAmount option, int position) {
        this.adapter = adapter;
        this.option = option;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Taps on the row already checked do nothing, and so does any tap while no listener is
        // set.
        if(adapter.listener != null && !option.checked) {
            adapter.selectedPosition = position;
            // The listener runs before the flags change, so it still sees the old checked states.
            adapter.listener.onSelected(option, position);

            for (int i = 0; i < adapter.options.size(); i++) {
                if (i == adapter.selectedPosition) {
                    adapter.options.get(i).checked = true;
                } else {
                    adapter.options.get(i).checked = false;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}

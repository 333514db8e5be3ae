/*
 * When the custom amount field loses focus, reports the option to the adapter's listener, but only
 * while the selected row is the last one and a listener is set; gaining focus does nothing.
 */
package app.paytype.impl;

import android.view.View;

import app.cashier.model.RechargeInfo;

public class FocusLossListener implements View.OnFocusChangeListener {
    public final GarranixAmountAdapter adapter;
    public final RechargeInfo.RechargeAmount option;

    public FocusLossListener(GarranixAmountAdapter adapter, RechargeInfo.RechargeAmount option) {
        this.adapter = adapter;
        this.option = option;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            if(adapter.listener != null) {
                if (adapter.selectedPosition == adapter.getItemCount() - 1) {
                    adapter.listener.onSelected(option, adapter.selectedPosition);
                }
            }
        }
    }
}

/*
 * On the keyboard's done action, reports the option to the adapter's listener when the selected
 * row is the last (custom amount) row, then hides the soft keyboard.
 */
package app.paytype.impl;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.cashier.model.RechargeInfo;

public class DoneActionListener implements TextView.OnEditorActionListener {
    public final GarranixAmountAdapter adapter;
    public final RechargeInfo.RechargeAmount option;

    public DoneActionListener(GarranixAmountAdapter adapter, RechargeInfo.RechargeAmount option) {
        this.adapter = adapter;
        this.option = option;
    }

    @Override
    public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_DONE) {
            if(adapter.listener != null) {
                if(adapter.selectedPosition == adapter.getItemCount() -1) {
                    adapter.listener.onSelected(option, adapter.selectedPosition);
                }
            }
            // Hiding needs the edited view's window token; the isActive check skips the call when
            // no input method is in use.
            InputMethodManager inputMethodManager = (InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (inputMethodManager != null && inputMethodManager.isActive()) {

                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

            }
        }
        // Returning false leaves the action unconsumed, so the field's default handling of it
        // still runs.
        return false;
    }
}

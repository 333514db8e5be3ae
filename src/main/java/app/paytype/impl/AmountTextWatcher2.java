/*
 * Keeps a recharge option's amount in step with what the user types into the custom amount field
 * of a GarranixAmountAdapter row, and shows the result or an input error in the row's bonus text.
 * The typed figure is in whole units. option.amount stores that figure times 100, clamped to the
 * order's limits.
 */
package app.paytype.impl;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.iqiyi.beat.R;

import app.cashier.model.RechargeInfo;
import app.util2.AppUtils;

public class AmountTextWatcher2 implements TextWatcher {
    public final GarranixAmountAdapter adapter;
    public final RechargeInfo.RechargeAmount option;
    public final GarranixAmountAdapter.ViewHolder holder;

    public AmountTextWatcher2(GarranixAmountAdapter adapter, RechargeInfo.RechargeAmount option, GarranixAmountAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.option = option;
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String strAmount = editable.toString();
        if (AppUtils.isBlank(strAmount)) {
            option.amount = "";
            holder.bonusText.setVisibility(View.GONE);
            return;
        }
        // Catches both a lone "0" and leading zeros such as "05". clear() runs this method again
        // with empty text, which hides the bonus text, so the error is set and shown only after
        // that call returns.
        if (strAmount.startsWith("0")) {
            editable.clear();
            option.amount = "";
            holder.bonusText.setText(R.string.p_input_must_gt_0);
            holder.bonusText.setVisibility(View.VISIBLE);
            return;
        }
        try {
            int amount = Integer.parseInt(strAmount);
            // The limits are stored times 100, and integer division drops the rest. A limit under
            // 100 therefore gives 0, which the checks below treat as no bound. Example: minLimit
            // 1000 and maxLimit 50000 give 10 and 500, so typing 5 puts "10" in the field and
            // stores "1000".
            int minAmount = adapter.order.minLimit / 100;
            int maxAmount = adapter.order.maxLimit / 100;
            if (minAmount > 0 && amount < minAmount) {
                // The adapter hooks this watcher to this same field, so setText runs this method
                // again with the clamped figure.
                holder.amountInput.setText(String.valueOf(minAmount));
                option.amount = String.valueOf(minAmount * 100);
                holder.bonusText.setText(adapter.context.getString(R.string.p_input_min_exceed) + minAmount);
            } else if (maxAmount > 0 && amount > maxAmount) {
                holder.amountInput.setText(String.valueOf(maxAmount));
                option.amount = String.valueOf(maxAmount * 100);
                holder.bonusText.setText(adapter.context.getString(R.string.p_input_max_exceed) + maxAmount);
            } else {
                option.amount = String.valueOf(amount * 100);
                holder.bonusText.setText(option.amount + adapter.context.getString(R.string.p_garranix));
            }
            holder.bonusText.setVisibility(View.VISIBLE);
        } catch (NumberFormatException e) {
            AppUtils.logError(e);
            option.amount = "";
            holder.bonusText.setVisibility(View.GONE);
        }
    }
}

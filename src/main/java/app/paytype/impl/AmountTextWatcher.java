/*
 * Tracks edits to the count field of a selected amount item: onTextChanged parses and caps the
 * count, prices it into the tagged AmountItem and tells the owner's listener, while
 * afterTextChanged strips a lone zero and redraws the total label and hint. The two callbacks
 * share the amount field, so the display reflects whatever the latest onTextChanged stored. Edits
 * made while the watcher's item is unselected are ignored by both.
 */
package app.paytype.impl;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.imageloader.Logger;
import app.theme.PayUtils;
import app.cashier.model.AmountItem;

/**
 * 金额框文本框监听观察者
 */

public class AmountTextWatcher implements TextWatcher {

    public final OrderProductAdapter owner;
    public final AmountItem item;
    public final EditText inputView;
    public final TextView amountView;
    public final TextView hintView;

    /**
     * Starts at -1, meaning no usable count; only a value above zero drives the priced display.
     */
    public int amount;

    public AmountTextWatcher(OrderProductAdapter owner,
                      AmountItem item,
                      EditText inputView,
                      TextView amountView,
                      TextView hintView) {
        this.owner = owner;
        this.item = item;
        this.inputView = inputView;
        this.amountView = amountView;
        this.hintView = hintView;
        amount = -1;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.info("chenmo", "onTextChanged,ischeck:" + item.selected);
        if (!item.selected) {
            return;
        }
        if (s != null) {
            // Unparsable text becomes -1, e.g. "abc"; a null sequence leaves the previous amount
            // in place.
            amount = PayUtils.parseIntOr(s.toString(), -1);
        }
        if (amount > 0) {
            // With maxCount 99, typing "150" rewrites the field to "99", moves the cursor to its
            // end and stores 99; the rewrite re-enters this watcher, but "99" no longer exceeds
            // the cap.
            if (amount > owner.maxCount) {
                inputView.setText(String.valueOf(owner.maxCount));
                inputView.setSelection(inputView.getText().length());
                amount = owner.maxCount;
                if (owner.listener != null) {
                    owner.listener.onReset();
                }
            }
            if (inputView.getTag() != null && inputView.getTag() instanceof AmountItem) {
                AmountItem item = (AmountItem) inputView.getTag();
                if (item != null) {
                    // The unit price is cast to int before multiplying, dropping any fraction; 3
                    // units at 20 store "60". The local item comes from the input's tag and
                    // shadows the watcher's own item.
                    item.amount = String.valueOf(amount * (int) (owner.pricePerUnit));
                    if (owner.listener != null) {
                        owner.listener.onItemSelected(item, false);
                    }
                }
            }
        } else {
            // Only empty text clears the listener's selection with null; a non-positive, non-empty
            // entry such as "0" notifies nobody here.
            if (s == null || s.length() == 0) {
                //边缘case
                if (owner.listener != null) {
                    owner.listener.onItemSelected(null, false);
                }
            }
        }
    }

    @Override public void afterTextChanged(Editable s) {
        Logger.info("chenmo", "afterTextChanged,ischeck:" + item.selected);
        if (!item.selected) {
            return;
        }
        if (s != null) {
            String editStr = s.toString();
            int len = editStr.length();
            if (1 == len) {
                // Clearing a lone "0" fires the watcher again with empty text, which reaches the
                // null notification in onTextChanged.
                if ("0".equals(editStr)) {
                    s.clear();
                }
            }
        }
        if (amountView != null && hintView != null) {
            if (amount > 0) {
                amountView.setText(String.valueOf(amount * (int) (owner.pricePerUnit)));
                amountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
                hintView.setVisibility(View.VISIBLE);
            } else {
                amountView.setText(owner.activity.getString(R.string.pay_common_qd_edhint));
                amountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
                hintView.setVisibility(View.GONE);
            }
        }
    }

}

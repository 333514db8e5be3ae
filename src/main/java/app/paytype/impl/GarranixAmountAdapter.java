/*
 * Shows the recharge amounts of a RechargeInfo order as RecyclerView rows, where the last row is a
 * custom amount the user types in. Selection is held twice: in selectedPosition and in each
 * option's checked flag, which ItemClickListener keeps in step before rebinding all rows. Binding
 * the checked last row shows its input field and hooks AmountTextWatcher2, DoneActionListener and
 * FocusLossListener to it. These read listener, selectedPosition, order and context straight from
 * the adapter's public fields. option.amount holds the typed figure times 100 as a string.
 */
package app.paytype.impl;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;

import app.ui.util.CommonUtils;
import app.cashier.model.RechargeInfo;
import app.util2.AppUtils;
import app.theme.ThemeViews;

import java.util.List;

public class GarranixAmountAdapter extends RecyclerView.Adapter {
    /**
     * The constructor does not set this. While it is null, row taps are ignored and the custom
     * amount is never reported.
     */
    public SelectionListener listener;
    /**
     * -1 means nothing is chosen; otherwise it is an index into options.
     */
    public int selectedPosition = -1;
    public Context context;
    public RechargeInfo order;
    public List<RechargeInfo.RechargeAmount> options;

    public interface SelectionListener {
        /** The user chose an amount (or confirmed the custom one); index is its position. */
        void onSelected(RechargeInfo.RechargeAmount product, int index);
    }

    public GarranixAmountAdapter(Context context, RechargeInfo order, int selected) {
        this.context = context;
        this.order = order;
        this.options = order.amounts;
        // A negative or out-of-range index leaves nothing chosen and sets no flag.
        if (options != null && selected >= 0 && selected < options.size()) {
            selectedPosition = selected;
            options.get(selected).checked = true;
        }
    }

    @Override
    public int getItemCount() {
        return options != null ? options.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final RechargeInfo.RechargeAmount option;
        // Guards against a position past the list. With no option, nothing in the row is updated.
        if (position >= 0 && position < getItemCount()) {
            option = options.get(position);
        } else {
            option = null;
        }

        if (option != null) {
            if (option.checked) {
                ThemeViews.setThemedCornerBackground(viewHolder.container, 0xfffc6320, 0xfffc6320, 8);
            } else {
                ThemeViews.setThemedCornerBackground(viewHolder.container, 0xfff5f5f5, 0xff303030, 8);
            }

            viewHolder.container.setOnClickListener(new ItemClickListener(this, option, position));

            // While the last row is checked, the figure is typed into the input field, so the
            // label shows only the currency sign.
            String text = "¥ ";
            String amountText = "¥ " + CommonUtils.formatGarraNixAmountDefault(option.amount);
            if (!option.checked || position != this.getItemCount() - 1) {
                text = amountText;
            }
            SpannableString sps = new SpannableString(text);
            // Characters from index 1 to the end, including the space, are drawn at 32dp; the next
            // span sets the currency sign at index 0 to 22dp.
            sps.setSpan(new AbsoluteSizeSpan(AppUtils.dp2px(context, 32)), 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sps.setSpan(new AbsoluteSizeSpan(AppUtils.dp2px(context, 22)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.moneyText.setText(sps);

            if (!AppUtils.isBlank(option.amount)) {
                String bonus = option.amount + context.getString(R.string.p_garranix);
                viewHolder.bonusText.setVisibility(View.VISIBLE);
                viewHolder.bonusText.setText(bonus);
            } else {
                viewHolder.bonusText.setVisibility(View.GONE);
            }

            if (option.checked) {
                if (position == getItemCount() - 1) {
                    // show edittext prompt for amount input
                    viewHolder.amountInput.setVisibility(View.VISIBLE);
                    // The old watcher is removed before the prefill, so the setText below does not
                    // fire it. The new watcher is added only afterwards, so the prefill does not
                    // run AmountTextWatcher2 either.
                    if (viewHolder.amountWatcher != null) {
                        viewHolder.amountInput.removeTextChangedListener(viewHolder.amountWatcher);
                    }

                    try {
                        // Since option.amount is the figure times 100, "2500" prefills 25. "50"
                        // gives 0 and "" fails to parse; both leave the field empty.
                        int amount = Integer.parseInt(option.amount) / 100;
                        if (amount > 0) {
                            viewHolder.amountInput.setText(String.valueOf(amount));
                        } else {
                            viewHolder.amountInput.setText("");
                        }
                    } catch (NumberFormatException e) {
                        AppUtils.logError(e);
                        viewHolder.amountInput.setText("");
                    }

                    // Listeners are set on every bind of this row; the previous text watcher was
                    // removed above, so only one stays on a reused input field.
                    viewHolder.amountWatcher = new AmountTextWatcher2(this, option, viewHolder);
                    viewHolder.amountInput.addTextChangedListener(viewHolder.amountWatcher);
                    viewHolder.amountInput.setOnEditorActionListener(new DoneActionListener(this, option));
                    viewHolder.amountInput.setOnFocusChangeListener(new FocusLossListener(this, option));
                } else {
                    viewHolder.amountInput.setVisibility(View.GONE);
                }
                ThemeViews.setThemedTextColor(viewHolder.amountInput, -1, -1);
                ThemeViews.setThemedTextColor(viewHolder.moneyText, -1, -1);
                ThemeViews.setThemedTextColor(viewHolder.bonusText, -1, -1);
            } else {
                // show "其他金额" when not checked yet
                if (position == this.getItemCount() - 1 && AppUtils.isBlank(option.amount)) {
                    viewHolder.moneyText.setText("其他金额");
                    viewHolder.bonusText.setVisibility(android.view.View.GONE);
                } else {
                    viewHolder.bonusText.setVisibility(android.view.View.VISIBLE);
                }

                // Unchecked rows never keep an input field, even when the reused holder showed one
                // before.
                viewHolder.amountInput.setVisibility(View.GONE);
                ThemeViews.setThemedTextColor(viewHolder.moneyText, -13421773, -6710887);
                ThemeViews.setThemedTextColor(viewHolder.bonusText, -13421773, -6710887);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.p_garranix_unit, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Caches the row's views. amountWatcher remembers the watcher last added to amountInput, so a
     * later bind can remove it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public TextView moneyText;
        public TextView bonusText;
        public EditText amountInput;
        public TextWatcher amountWatcher;

        public ViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.root_pannel);
            moneyText = view.findViewById(R.id.money);
            bonusText = view.findViewById(R.id.dou_number);
            amountInput = view.findViewById(R.id.amount_input);
        }
    }

}

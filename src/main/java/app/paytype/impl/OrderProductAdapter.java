/*
 * Backs an Android list of AmountItem choices, drawing each cell with its amount, unit labels,
 * edit field and an optional promotion badge. Items marked isDefault are the entry for another
 * amount. When one is selected, its cell alternates between showing the stored amount and opening
 * the edit field with the keyboard, driven by two flags that flip on each redraw. selectItem marks
 * the chosen item, tells the ProductListener and calls notifyDataSetChanged, so getView runs again
 * for the cells on screen. A single text watcher is hooked onto the edit field of the first
 * isDefault cell drawn.
 */
package app.paytype.impl;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.ui.util.CommonUtils;
import app.cashier.model.AmountItem;
import app.util2.AppUtils;
import app.imageloader.Logger;
import app.theme.PayUtils;
import app.theme.ThemeViews;

import java.util.ArrayList;

public class OrderProductAdapter extends BaseAdapter {
    public int maxCount;
    public Activity activity;
    public ArrayList<AmountItem> items = null;
    /**
     * Text color and background color of the promotion badge.
     */
    public int textColor;
    public int badgeColor;

    /**
     * Passed with each amount to CommonUtils.formatGarraNixAmount2 when filling the edit field.
     */
    public double pricePerUnit = 100.0;
    public ProductListener listener;

    // Alternate on each redraw of the selected editable item: first the amount, then the edit hint / empty input
    public boolean ignoreNextChange;
    /**
     * Does the same for the edit field: false shows the formatted amount, and true clears the
     * field and opens it for typing. Both flags are reset whenever an unselected isDefault cell is
     * drawn.
     */
    public boolean ignoreNextFocus;
    /**
     * Set once the watcher is added, so it is added only once for the adapter's lifetime.
     */
    public boolean textWatcherAttached;

    /**
     * Original text size of the edit field, read from the first inflated cell; 0 means it has not
     * been read yet.
     */
    private float editTextSizePx;

    public interface ProductListener {
        void onItemSelected(AmountItem item, boolean isUserClick);
        void onReset();
    }

    /**
     * Matches by amount text and isDefault, so every item equal on both is selected and reported,
     * and all others are cleared. A matching isDefault item also triggers notifyListener, which
     * reports null right after the item itself.
     */
    public void selectItem(AmountItem item, boolean isUserClick) {
        Logger.info("jdoe", "onItemClick isUserClick:" + isUserClick);
        if (this.items != null && item != null) {
            for (AmountItem o : this.items) {
                if (o.amount.equals(item.amount) && o.isDefault == item.isDefault) {
                    o.selected = true;
                    if (this.listener != null) {
                        this.listener.onItemSelected(o, isUserClick);
                    }

                    if (o.isDefault) {
                        this.notifyListener(null, isUserClick);
                    }
                } else {
                    o.selected = false;
                }
            }
        }

        this.notifyDataSetChanged();
    }

    public OrderProductAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public AmountItem getItem(int position) {
        // Returns null for a missing list or a position past its end.
        return this.items != null && position < this.items.size() ? (AmountItem)this.items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    /**
     * Always passes null to onItemSelected, whatever argument it is given.
     */
    public final void notifyListener(AmountItem selectItem, boolean isUserClick) {
        if (this.listener != null) {
            this.listener.onItemSelected(null, isUserClick);
        }

    }

    /**
     * Asks to show the keyboard for the focused view, if any, then toggles the soft input with
     * SHOW_FORCED whether or not a view had focus.
     */
    public final void showSoftKeyboard(Activity currentActivity) {
        InputMethodManager inputManager = (InputMethodManager)currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (currentActivity.getCurrentFocus() != null) {
            inputManager.showSoftInput(currentActivity.getCurrentFocus(),
                    InputMethodManager.SHOW_FORCED);
        }
        inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public View getView(int position, View view, ViewGroup group) {
        // A recycled view keeps the state of its last item, so the branches below set each view
        // they touch.
        if (view == null) {
            view = View.inflate(this.activity, R.layout.p_qd_order_product, null);
            // The size is read before any branch shrinks the field to 14dp, so resetting to it
            // further down undoes that shrink on a reused view.
            if (editTextSizePx == 0) {
                editTextSizePx = ((EditText)view.findViewById(R.id.num_tv)).getTextSize();
            }
        }

        AmountItem item = this.getItem(position);
        if(item == null) {
            return view;
        }
        RelativeLayout pannelDes = (RelativeLayout)view.findViewById(R.id.backpannel);
        TextView text = (TextView)view.findViewById(R.id.pname);
        TextView pname_unit = (TextView)view.findViewById(R.id.nameunit);
        EditText editText = (EditText)view.findViewById(R.id.num_tv);
        TextView textView_unit = (TextView)view.findViewById(R.id.num_unit);

        pannelDes.setTag(item);
        pannelDes.setOnClickListener(new BackPanelClickListener(this, pannelDes));
        pannelDes.setSelected(item.selected);
        boolean show_hint = false;

        if(item.selected) {
            ThemeViews.setThemedCornerBackground(pannelDes, -33280, -33280,4F);
        }else{
            ThemeViews.setThemedCornerBackground(pannelDes, 0xfff5f5f5, 184549375,4F);
        }
        // Reset on every draw because the hint branch below drops it to 14dp.
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        if(item.isDefault) {
            text.setVisibility(View.GONE);
            pname_unit.setVisibility(View.GONE);
            if(item.selected) {
                // "-1" is treated like a blank amount throughout. Example with amount "30": a draw
                // while the flag is false shows "30" with its unit and sets the flag. The next
                // draw shows the edit hint at 14dp and clears the flag, so the label flips each
                // time the list redraws.
                if(!AppUtils.isBlank(item.amount) && !"-1".equals(item.amount) && !ignoreNextChange) {
                    ignoreNextChange = true;
                    text.setText(item.amount);
                    text.setVisibility(View.VISIBLE);
                    pname_unit.setVisibility(View.VISIBLE);
                }  else {
                    // With a blank or "-1" amount, the hint shows on every draw and the flag is
                    // left as it was.
                    if(!AppUtils.isBlank(item.amount) && !"-1".equals(item.amount)) {
                        ignoreNextChange = false;
                    }
                    text.setText(activity.getString(R.string.pay_common_qd_edhint));
                    text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    text.setVisibility(View.VISIBLE);
                    pname_unit.setVisibility(View.GONE);
                }
            }  else {
                if(!AppUtils.isBlank(item.amount) && !"-1".equals(item.amount)) {
                    text.setText(item.amount);
                    text.setVisibility(View.VISIBLE);
                    pname_unit.setVisibility(View.VISIBLE);
                }else{
                    text.setVisibility(View.GONE);
                    pname_unit.setVisibility(View.GONE);
                }
            }

        } else {
            text.setText(item.amount);
            text.setVisibility(View.VISIBLE);
            pname_unit.setVisibility(View.VISIBLE);
        }
        text.setSelected(item.selected);
        if(item.selected)  {
            ThemeViews.setThemedTextColor(text, -1,-1);
            ThemeViews.setThemedTextColor(pname_unit, -1,-1);
        }  else {
            ThemeViews.setThemedTextColor(text, 0xff040f26, 0xdbffffff);
            ThemeViews.setThemedTextColor(pname_unit, 0xff040f26, 0x75ffffff);
        }
        // The field takes touches and typing only where it is opened for another amount below;
        // elsewhere a tap on it is its cell's, which chooses the cell.
        editText.setEnabled(false);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSizePx);
        if(item.isDefault) {
            editText.setFocusable(true);
            editText.setTag(item);
            textView_unit.setVisibility(View.GONE);

            if (!item.selected) {

                // Any keyboard left open from editing is hidden whenever the unselected isDefault
                // cell is drawn.
                AppUtils.hideSoftInput(activity);

                if(!AppUtils.isBlank(item.amount) && !"-1".equals(item.amount)) {
                    editText.setText(CommonUtils.formatGarraNixAmount2(item.amount, pricePerUnit));
                    textView_unit.setVisibility(View.VISIBLE);
                    editText.setCursorVisible(false);
                    // TYPE_NULL keeps the soft keyboard from opening while the stored amount is
                    // shown.
                    editText.setInputType(InputType.TYPE_NULL);

                } else {
                    editText.setText(activity.getString(R.string.p_qd_otherqd_rmb));
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
                    editText.setCursorVisible(false);
                    editText.setFocusable(false);
                    editText.setFocusableInTouchMode(false);
                    show_hint = true;
                }
            } else{
                if(!AppUtils.isBlank(item.amount) && !"-1".equals(item.amount)) {
                    // Same alternation as ignoreNextChange. The first draw shows the formatted
                    // stored amount. The next empties the field, enables and focuses it and shows
                    // the keyboard so a new figure can be typed. The third shows the amount again.
                    if(!ignoreNextFocus) {
                        ignoreNextFocus = true;
                        editText.setText(CommonUtils.formatGarraNixAmount2(item.amount, pricePerUnit));
                        textView_unit.setVisibility(View.VISIBLE);
                        editText.setCursorVisible(false);
                    } else {
                        ignoreNextFocus = false;
                        editText.setText("");

                        editText.setEnabled(true);
                        editText.setFocusableInTouchMode(true);
                        editText.setFocusable(true);
                        editText.requestFocus();
                        editText.setCursorVisible(true);
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        showSoftKeyboard(activity);
                        textView_unit.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With no stored amount, the field opens for typing on every draw.
                    editText.setText("");
                    editText.setEnabled(true);
                    editText.setFocusableInTouchMode(true);
                    editText.setFocusable(true);
                    editText.requestFocus();
                    editText.setCursorVisible(true);
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    showSoftKeyboard(activity);
                    textView_unit.setVisibility(View.VISIBLE);
                }
            }

        } else{
            editText.setFocusable(false);
            editText.setText(CommonUtils.formatGarraNixAmount2(item.amount, pricePerUnit));
            editText.setFocusableInTouchMode(false);
            textView_unit.setVisibility(View.VISIBLE);
        }
        if(item.selected)  {
            ThemeViews.setThemedTextColor(editText, -1,-1);
            ThemeViews.setThemedTextColor(textView_unit, -1,-1);
        }  else{

            ThemeViews.setThemedTextColor(editText, 0xff8e939e, 0xff999999);
            ThemeViews.setThemedTextColor(textView_unit, 0xff8e939e, 0xff999999);
            if(show_hint) {
                // Overrides the color set just above, for the other amount label only.
                ThemeViews.setThemedTextColor(editText, 0xff040f26, 0xff999999);
            }
        }
        editText.setSelected(item.selected);
        // The badge is looked up in both branches, so a recycled cell never keeps the badge of its
        // last item.
        if(!AppUtils.isBlank(item.promotion)) {
            TextView promotionText = (TextView)view.findViewById(R.id.promotion_tv);
            promotionText.setVisibility(View.VISIBLE);
            promotionText.setText(item.promotion);
            promotionText.setTextColor(this.textColor);
            PayUtils.setCornerBackgroundDp(promotionText, this.badgeColor, 0.0F, 0.0F, 4.0F, 4.0F);
            promotionText.setAlpha(item.selected ? 1.0F : 0.5F);
        } else {
            TextView promotionText = (TextView)view.findViewById(R.id.promotion_tv);
            promotionText.setVisibility(View.GONE);
        }

        // Attached only once per adapter, to the edit field of the first isDefault cell drawn; the
        // watcher receives that cell's item and label views.
        if(item.isDefault && !textWatcherAttached)  {
            editText.addTextChangedListener(new AmountTextWatcher(this, item, editText, text, pname_unit));
            textWatcherAttached = true;
        }

        // Drawing the isDefault cell unselected resets both flags, so the next selection starts
        // with the amount shown.
        if(item.isDefault && !item.selected)  {
            ignoreNextChange = false;
            ignoreNextFocus = false;
        }

        view.setTag(item);

        return view;
    }
}

/*
 * Builds a vertical list of payment-method rows from PayItem data, split into a group that is
 * always shown and a folded group behind a toggle row. updatePayTypes clears everything, sorts the
 * items into the two groups and rewrites their isChecked flags so exactly one shown item starts
 * checked when any are shown. It then fills both containers through addPayTypeItems, which
 * inflates one row per item and draws it with bindItemView. Selection lives in selectedItem plus
 * each row's checked flag, and setSelected keeps them in step by redrawing both the old and the
 * new row. A PayTypeItemAdapter must be set before updatePayTypes, or no rows are built.
 */
package com.iqiyi.payment.paytype.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.util2.AppUtils;
import app.pay.model2.SortableBean;
import app.theme.PayUtils;
import app.theme.ThemeReader;
import app.theme.ThemeViews;
import app.imageloader.ImageLoader2;
import app.imageloader.Logger;
import app.paytype.model.PayItem;
import lib.app.pay.paytype.widget.BiometricCallback;
import app.pay.paytype.ui.MoreTypeClickListener;
import app.pay.paytype.ui.PayTypeItemAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PayTypesView extends LinearLayout {
    /**
     * Row currently drawn as checked, or null; set either by addPayTypeItems from the isChecked
     * flags or by setSelected.
     */
    public PayTypeItem selectedItem;
    /**
     * All rows in build order: shown rows first, then folded rows; setSelected(String) searches
     * this list.
     */
    public List<PayTypeItem> items = new ArrayList();
    public LinearLayout foldContainer;
    public View foldToggleView;
    /**
     * Kept across updatePayTypes calls, so an expanded fold group stays expanded after the list is
     * rebuilt.
     */
    public boolean expanded;
    public LinearLayout expandContainer;
    public PayTypeSelectedCallback payTypeSelectedCallback;
    public FoldViewClickCallback foldViewClickCallback;
    public PayTypeItemAdapter payTypeItemAdapter;

    /**
     * index is the position inside the list passed to one addPayTypeItems call, so shown and
     * folded rows both count from 0.
     */
    public abstract static class PayTypeItem {
        public PayItem payType;
        public View view;
        public boolean checked;
        public int index;
        public PayTypeItem(View view, PayItem payTypeItem, int index) {
            payType = payTypeItem;
            this.index = index;
            this.view = view;
        }
    }

    public interface FoldViewClickCallback {
    }

    public interface PayTypeSelectedCallback {

        boolean onPayTypeSelected(PayItem payItem, int index);
    }

    public PayTypesView(Context context) {
        super(context);
        init();
    }

    public PayTypesView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public PayTypesView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    public final void init() {
    }

    /**
     * After updatePayTypes has called removeAllViews the container is always null here, so a fresh
     * one is created and added below any earlier children.
     */
    public final void fillExpandContainer(List<PayItem> list) {
        if (expandContainer == null) {
            expandContainer = new LinearLayout(getContext());
            expandContainer.setBackgroundColor(Color.TRANSPARENT);
            expandContainer.setOrientation(LinearLayout.VERTICAL);
            addView(expandContainer);
        } else {
            expandContainer.removeAllViews();
        }
        addPayTypeItems(list, expandContainer);
    }

    /**
     * payTypeItem must not be null; the previous row is unchecked and redrawn first so that only
     * one check icon shows.
     */
    private void setSelected(PayTypeItem payTypeItem) {
        if (selectedItem != null) {
            selectedItem.checked = false;
            bindItemView(selectedItem);
        }
        selectedItem = payTypeItem;
        selectedItem.checked = true;
        bindItemView(payTypeItem);
    }

    /**
     * Static entry point that forwards to the private setSelected, so code outside this class can
     * move the selection to a given row.
     */
    public static void selectItem(PayTypesView payTypesView, PayTypeItem payTypeItem) {
        payTypesView.setSelected(payTypeItem);
    }

    /**
     * Does nothing until an adapter is set. Casts both the adapter and the item to the
     * app.paytype.impl.PayTypeItem types, so any other PayTypeItemAdapter or PayTypeItem throws
     * ClassCastException. Disabled items are drawn at 0.4 alpha.
     */
    public final void bindItemView(PayTypeItem payTypeItem) {
        if (payTypeItemAdapter == null) {
            return;
        }
        app.paytype.impl.PayTypeItem adapter = (app.paytype.impl.PayTypeItem) payTypeItemAdapter;
        app.paytype.impl.PayTypeItem.PayTypeViewItem viewItem = (app.paytype.impl.PayTypeItem.PayTypeViewItem) payTypeItem;
        PayItem payItem = viewItem.payType;
        // The loader reads the image URL from the view's tag, so the tag must be set before
        // loadFromTag is called.
        viewItem.icon.setTag(payItem.iconUrl);
        ImageLoader2.loadFromTag(viewItem.icon);
        viewItem.icon.setAlpha(payItem.disabled ? 0.4F : 1.0F);
        viewItem.nameText.setText(payItem.displayName);
        ThemeViews.setTextColorByName(viewItem.nameText, "color_ff040f26_dbffffff");
        viewItem.nameText.setAlpha(payItem.disabled ? 0.4F : 1.0F);
        // Only MONEY_PLUS_PAY rows with a non-negative primaryId show a balance; primaryId is
        // formatted as cents, prefixed with "¥", put into the string resource and parsed as HTML.
        if (payItem.primaryId >= 0L && "MONEY_PLUS_PAY".equals(payItem.payType)) {
            String balance = PayUtils.formatCents(payItem.primaryId);
            String balanceLabel = viewItem.view.getContext().getString(R.string.p_w_pay_balance, "\u00a5" + balance);
            ThemeViews.setTextColorByName(viewItem.balanceText, "color_ff040f26_dbffffff");
            viewItem.balanceText.setText(Html.fromHtml(balanceLabel));
            viewItem.balanceText.setVisibility(View.VISIBLE);
            viewItem.balanceText.setAlpha(payItem.disabled ? 0.4F : 1.0F);
        } else {
            // INVISIBLE rather than GONE, so the balance slot still takes up its space and row
            // layouts stay aligned.
            viewItem.balanceText.setVisibility(View.INVISIBLE);
        }
        // CARDPAY rows with a blank cardId always show a promotion line and fall back to the
        // default promotion string with a theme colour; every other row hides the line when its
        // promotion is blank.
        if ("CARDPAY".equals(payItem.payType) && AppUtils.isBlank(payItem.cardId)) {
            if (TextUtils.isEmpty(payItem.promotion)) {
                ThemeViews.setTextColorByName(viewItem.promotionText, "color_ff8e939e_75ffffff");
                viewItem.promotionText.setText(viewItem.view.getContext().getString(R.string.p_w_default_promotion));
            } else {
                viewItem.promotionText.setText(payItem.promotion);
                viewItem.promotionText.setTextColor(adapter.promotionColor);
            }
            viewItem.promotionText.setVisibility(View.VISIBLE);
            viewItem.promotionText.setAlpha(payItem.disabled ? 0.4F : 1.0F);
        } else if (AppUtils.isBlank(payItem.promotion)) {
            viewItem.promotionText.setVisibility(View.GONE);
        } else {
            viewItem.promotionText.setText(payItem.promotion);
            viewItem.promotionText.setVisibility(View.VISIBLE);
            viewItem.promotionText.setTextColor(adapter.promotionColor);
            viewItem.promotionText.setAlpha(payItem.disabled ? 0.4F : 1.0F);
        }
        ImageView checkIcon = viewItem.checkIcon;
        if (checkIcon != null) {
            if (viewItem.checked) {
                ThemeViews.setImageByName(checkIcon, "pic_common_pay_type_check");
                ((GradientDrawable) checkIcon.getBackground()).setColor(adapter.checkedColor);
            } else {
                ThemeViews.setImageByName(checkIcon, "pic_common_pay_type_uncheck");
            }
            // Disabled rows hide the check mark entirely instead of fading it.
            checkIcon.setVisibility(payItem.disabled ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Rebuilds every row from list; a null or empty list leaves groups null, so only an empty
     * shown container is added and no toggle row.
     */
    public void updatePayTypes(List<PayItem> list, String selectedPayType) {
        items.clear();
        removeAllViews();
        selectedItem = null;
        HashMap groups = null;
        if (list != null && list.size() != 0) {
            groups = new HashMap();
            ArrayList otherList = new ArrayList();
            ArrayList preferredList = new ArrayList();
            Iterator<PayItem> it = list.iterator();
            while (it.hasNext()) {
                PayItem payItem = it.next();
                // Null entries are skipped; an item goes to the shown group only when isHidden is
                // exactly "0".
                if (payItem != null) {

                    if ("0".equals(payItem.isHidden)) {
                        preferredList.add(payItem);
                    } else {
                        otherList.add(payItem);
                    }

                }
            }
            // Items flagged "0" are shown expanded and the others folded; without such items all are expanded
            List foldList = SortableBean.sortList(otherList);
            List expandList = SortableBean.sortList(preferredList);
            // Example: A with isHidden "0" and B with "1" give shown [A] and folded [B]; if
            // nothing is "0", all items are shown and the folded list is empty, so no toggle row
            // is built.
            if (expandList.isEmpty()) {
                expandList = foldList;
                foldList = Collections.emptyList();
            }
            // Keeps the first "1" and resets any later one to "0", so flags "1","1","0" become
            // "1","0","0"; if none is "1", the first shown item is set to "1" below.
            boolean hasChecked = false;
            for (int i = 0; i < expandList.size(); i++) {

                if ("1".equals(((PayItem) expandList.get(i)).isChecked)) {
                    if (!hasChecked) {
                        hasChecked = true;
                    } else {
                        ((PayItem) expandList.get(i)).isChecked = "0";
                    }
                }

            }
            if (!hasChecked && !expandList.isEmpty()) {
                ((PayItem) expandList.get(0)).isChecked = "1";
            }
            // Folded items get an empty isChecked, so no folded row starts checked.
            if (foldList != null) {
                for (Object foldItem : foldList) {
                    ((PayItem) foldItem).isChecked = "";
                }
            }
            groups.put("PT_GROUP_FOLD", foldList);
            groups.put("PT_GROUP_EXPAND", expandList);
        }
        List<PayItem> foldItems = new ArrayList();
        List<PayItem> expandItems = new ArrayList();
        if (!(groups == null || groups.isEmpty())) {
            foldItems = (List) groups.get("PT_GROUP_FOLD");
            expandItems = (List) groups.get("PT_GROUP_EXPAND");
        }
        // The folded container and toggle row are built only when some item was folded; they are
        // added after the shown container, giving the order shown rows, folded rows, toggle.
        boolean empty = foldItems.isEmpty();
        fillExpandContainer(expandItems);
        if (!empty) {
            if (foldContainer == null) {
                foldContainer = new LinearLayout(getContext());
                foldContainer.setBackgroundColor(Color.TRANSPARENT);
                foldContainer.setOrientation(LinearLayout.VERTICAL);
                foldContainer.setId(R.id.pay_method_list_fold);
                addView(foldContainer);
            } else {
                foldContainer.removeAllViews();
            }
            addPayTypeItems(foldItems, foldContainer);

            // The toggle row is inflated anew on each rebuild, so its views always start out
            // visible.
            RelativeLayout toggleLayout = (RelativeLayout) View.inflate(getContext(),R.layout.p_vip_pmethod_subtitle, null);
            foldToggleView = toggleLayout;
            ThemeReader themeReader = ThemeReader.SingletonHolder.INSTANCE;
            toggleLayout.setBackgroundColor(themeReader.getBaseColor("vip_base_bg_color1"));
            final TextView foldText = foldToggleView.findViewById(R.id.txt_p1);
            ImageView foldArrow = foldToggleView.findViewById(R.id.iv_p1);
            if (foldArrow != null) {
                String arrowUrl = "";
                // The arrow image URL comes from the theme extras; if the key is missing, an error
                // is logged and the arrow gets no URL from the theme.
                if (themeReader.extras == null || !themeReader.extras.containsKey("down_arrow_12")) {
                    Logger.error("PayThemeReader", "getBaseUrl:down_arrow_12");
                } else arrowUrl = (String) themeReader.extras.get("down_arrow_12");
                foldArrow.setTag(arrowUrl);
                ImageLoader2.loadFromTag(foldArrow);
            }
            if (foldText != null) {
                foldText.setText(getContext().getString(R.string.pay_vip_other_selectpm));
                foldText.setTextColor(themeReader.getBaseColor("color_paytype_openmore"));
            }
            foldToggleView.setId(R.id.other_pay_method);
            addView(foldToggleView);
            foldToggleView.setOnClickListener(new MoreTypeClickListener(this));
        }
        // Reapplies the saved expanded state to the new folded container; with the default false
        // the folded rows start hidden behind the toggle.
        setFoldExpanded(expanded);
        // Overrides the row chosen from the isChecked flags only when selectedPayType names a
        // different pay type that matches a row.
        setSelected(selectedPayType);
    }

    /**
     * Does nothing, and leaves expanded unchanged, when no folded container exists. Expanding
     * shows the folded rows and hides the toggle; collapsing hides the rows but does not show the
     * toggle again.
     */
    public final void setFoldExpanded(boolean expand) {
        if (foldContainer != null) {
            expanded = expand;
            if (expanded) {
                foldContainer.setVisibility(View.VISIBLE);
                foldToggleView.setVisibility(View.GONE);
                return;
            }
            foldContainer.setVisibility(View.GONE);
        }
    }

    /**
     * No-op for a blank type or for the type already selected; otherwise the first matching row
     * wins, so a shown row beats a folded one, and an unknown type keeps the current selection.
     */
    public void setSelected(String payType) {
        if (!AppUtils.isBlank(payType) && (selectedItem == null || selectedItem.payType == null || !TextUtils.equals(selectedItem.payType.payType, payType))) {
            for (PayTypeItem payTypeItem : items) {

                if (payTypeItem.payType != null && TextUtils.equals(payTypeItem.payType.payType, payType)) {
                    setSelected(payTypeItem);
                    return;
                }

            }
        }
    }

    /**
     * Returns null until a row has been selected.
     */
    public PayItem getSelectedPayType() {
        return selectedItem == null ? null : selectedItem.payType;
    }

    /**
     * Also nulls both container fields, so the next fill creates fresh containers instead of
     * reusing detached ones.
     */
    @Override
    public void removeAllViews() {
        if (expandContainer != null) {
            expandContainer.removeAllViews();
            expandContainer = null;
        }
        if (foldContainer != null) {
            foldContainer.removeAllViews();
            foldContainer = null;
        }
        super.removeAllViews();
    }

    public void setOnPayTypeSelectedCallback(PayTypeSelectedCallback payTypeSelectedCallback) {
        this.payTypeSelectedCallback = payTypeSelectedCallback;
    }

    public void setOnFoldViewClickCallback(FoldViewClickCallback foldViewClickCallback) {
        this.foldViewClickCallback = foldViewClickCallback;
    }

    public void setPayTypeItemAdapter(PayTypeItemAdapter payTypeItemAdapter) {
        this.payTypeItemAdapter = payTypeItemAdapter;
    }

    /**
     * Builds, registers and draws one row per item, appending it to both items and viewGroup.
     */
    public final void addPayTypeItems(List<PayItem> list, ViewGroup viewGroup) {
        PayTypeItem payTypeItem;
        int i = 0;
        while (i < list.size()) {
            PayItem payItem = list.get(i);
            // Without an adapter the method returns at the first item, so nothing is added.
            if (payTypeItemAdapter != null) {
                app.paytype.impl.PayTypeItem adapter = (app.paytype.impl.PayTypeItem) payTypeItemAdapter;
                View view = (RelativeLayout) View.inflate(getContext(), R.layout.p_common_paytype, null);
                // PayTypeViewItem is an inner class of the adapter type, so each row is created
                // through the cast adapter instance.
                app.paytype.impl.PayTypeItem.PayTypeViewItem viewItem = adapter.new PayTypeViewItem(view, payItem, i);
                viewItem.icon = view.findViewById(R.id.img_1);
                viewItem.checkIcon = view.findViewById(R.id.img_2);
                viewItem.promotionText = view.findViewById(R.id.txt_p_other);
                viewItem.nameText = view.findViewById(R.id.txt_p1);
                viewItem.balanceText = view.findViewById(R.id.txt_p2);
                // When several items are flagged "1", selectedItem ends up as the last of them;
                // updatePayTypes makes sure only one is.
                viewItem.checked = "1".equals(viewItem.payType.isChecked);
                if (viewItem.checked) {
                    selectedItem = viewItem;
                }
                // The row object is stored as the view's tag, and every row view shares the id
                // each_pay_method.
                viewItem.view.setTag(viewItem);
                viewItem.view.setId(R.id.each_pay_method);
                viewItem.view.setOnClickListener(new BiometricCallback(this));
                payTypeItem = viewItem;
            } else {
                payTypeItem = null;
            }
            if (payTypeItem == null || payTypeItem.view == null) {
                return;
            }
            items.add(payTypeItem);
            viewGroup.addView(payTypeItem.view);
            // Drawn after being attached, so bindItemView sees the row's current checked state.
            bindItemView(payTypeItem);
            i++;
        }
    }
}

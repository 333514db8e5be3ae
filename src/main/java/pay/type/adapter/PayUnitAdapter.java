/*
 * Shows a product's payment options in a RecyclerView and picks each row's layout from
 * PayItem.itemType: 1 is a normal option and 2 is the trailing fold row that reveals hidden
 * options. Every holder is bound through BaseViewHolder2.bind with the shared style and callback.
 * Taps on option rows go to SelectClickListener. The fold row's tap handler reaches the ComPayView
 * by casting the callback to PayTypeClickListener, so both paths need the callback to be that
 * type. After either tap, adapter.items is replaced and the whole list is redrawn.
 */
package pay.type.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;
import com.iqiyi.payment.paytype.view.ComPayView;

import app.util2.AppUtils;
import app.imageloader.ImageLoader2;
import app.pay.paytype.ui.PayTypeClickListener;
import app.paytype.model.PayItem;

import java.util.List;

public class PayUnitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Supplies the colours and icon URLs for every bound row. Each bind reads it without a null
     * check, so it must be set before rows are bound.
     */
    public ComPayView.PayViewStyle style = null;
    public Context context;
    public List<PayItem> items;
    /**
     * Passed to every holder. Tap handlers cast it to PayTypeClickListener to reach the owning
     * ComPayView.
     */
    public ItemCallback callback;

    public PayUnitAdapter(Context context, List<PayItem> allItems, int selectedIndex, ComPayView.PayViewStyle s, ItemCallback callback) {
        this.context = context;
        this.items = allItems;
        this.callback = callback;
        this.style = s;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 1 or 2.
        BaseViewHolder2 holder = null;

        if (viewType == 1) {
            View v = LayoutInflater.from(context).inflate(R.layout.p_com_pay_unit, parent, false);
            holder = new ItemViewHolder(v);
        } else if (viewType == 2) {
            View v = LayoutInflater.from(context).inflate(R.layout.p_com_pay_fold_unit, parent, false);
            holder = new FoldViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A position outside 0..getItemCount()-1 gives a null item instead of an index exception.
        PayItem item = (position >= 0 && position < getItemCount()) ? items.get(position) : null;
        ((BaseViewHolder2) holder).bind(item, position, getItemCount(), style, callback);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return null == items ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever the list is rebuilt after a selection
        // or an unfold.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the item's itemType, which onCreateViewHolder maps to layouts: 1 is an option
        // row, 2 is the fold row.
        return items != null ? (int) items.get(position).itemType : 0;
    }

    public static class ItemViewHolder extends BaseViewHolder2 {
        public TextView nameView;
        public TextView promotionView;
        public ImageView iconView;
        public ImageView checkView;
        public RelativeLayout backPanel;

        /**
         * The total row count from the last bind, used to tell whether this row is the last one.
         */
        public int itemCount;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            promotionView = (TextView) itemView.findViewById(R.id.promotion_two);
            iconView = (ImageView) itemView.findViewById(R.id.img);
            checkView = (ImageView) itemView.findViewById(R.id.check_img);
            backPanel = itemView.findViewById(R.id.backpannel);
        }

        @Override
        public void bind(final PayItem item, final int position, final int itemCount, ComPayView.PayViewStyle style, final ItemCallback callback) {

            this.itemCount = itemCount;

            // The URL travels in the view tag, which ImageLoader2.loadFromTag reads to load the
            // icon.
            iconView.setTag(item.iconUrl);
            ImageLoader2.loadFromTag(iconView);

            itemView.setBackgroundColor(style.bgColor);

            // 点击切换支付选项
            itemView.setOnClickListener(new SelectClickListener(this, callback, position, item));

            nameView.setText(item.displayName);

            nameView.setTextColor(style.highlightColor);
            promotionView.setTextColor(style.accentColor);

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) backPanel.getLayoutParams();
            // 银行卡支付展示
            if ("CARDPAY".equals(item.payType) && AppUtils.isBlank(item.cardId)) {
                // A card-pay entry with no bound card always shows a promotion line, using the
                // default promotion string when its own promotion text is empty, and gets the
                // taller 58dp row.
                promotionView.setText(TextUtils.isEmpty(item.promotion) ? promotionView.getContext().getString(R.string.p_w_default_promotion) : item.promotion);
                layoutParams.height = AppUtils.dp2px(backPanel.getContext(), 58);
                promotionView.setVisibility(View.VISIBLE);
            } else {
                // Other options are 47dp tall with the promotion line gone when promotion is
                // blank, or 58dp with it shown. The fold handler uses the same rule to count
                // double-line and single-line rows.
                if (AppUtils.isBlank(item.promotion)) {
                    //判断其他支付类型有没有活动
                    promotionView.setVisibility(View.GONE);
                    layoutParams.height = AppUtils.dp2px(backPanel.getContext(), 47);
                } else {
                    promotionView.setText(item.promotion);
                    layoutParams.height = AppUtils.dp2px(backPanel.getContext(), 58);
                    promotionView.setVisibility(View.VISIBLE);
                }
            }
            // Only the first row gets an 8dp top margin, and only the last row gets an 8dp bottom
            // margin. With a single row, position 0 matches the first branch, so that row gets
            // only the top margin.
            if (position == 0) {
                layoutParams.topMargin = AppUtils.dp2px(backPanel.getContext(), 8);
                layoutParams.bottomMargin = 0;
            } else if (position == itemCount - 1) {
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = AppUtils.dp2px(backPanel.getContext(), 8);

            } else {
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = 0;
            }

            // Setting the params again applies the changed height and margins; changing the object
            // alone does not request a new layout.
            backPanel.setLayoutParams(layoutParams);

            // A blank icon URL clears the recycled checkView before returning early.
            if ("1".equals(item.isChecked)) {
                if (AppUtils.isBlank(style.iconUrl)) {
                    checkView.setImageDrawable(null);
                    return;
                }
                checkView.setTag(style.iconUrl);
                ImageLoader2.loadFromTag(checkView);

            } else {
                if (AppUtils.isBlank(style.iconUrlAlt)) {
                    checkView.setImageDrawable(null);
                    return;
                }
                checkView.setTag(style.iconUrlAlt);
                ImageLoader2.loadFromTag(checkView);
            }
        }
    }

    // 折叠事件
    public static class FoldViewHolder extends BaseViewHolder2 {
        public TextView titleView;
        public ImageView foldImage;

        public FoldViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.fold_title);
            foldImage = itemView.findViewById(R.id.fold_img);
        }

        @Override
        public void bind(final PayItem item, final int position, final int itemCount, ComPayView.PayViewStyle style, final ItemCallback callback) {
            // Colours and background come from style. The fold icon is loaded only when logoUrl is
            // non-blank; otherwise the recycled image is left as it was.
            titleView.setTextColor(style.dividerColor);
            itemView.setBackgroundColor(style.bgColor);
            if (!AppUtils.isBlank(style.logoUrl)) {
                foldImage.setTag(style.logoUrl);
                ImageLoader2.loadFromTag(foldImage);
            }
            // 展开折叠pay_type
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens without a callback. When one is present, it must be a
                    // PayTypeClickListener, whose payView owns the list being unfolded.
                    if (callback != null) {
                        PayTypeClickListener listener = (PayTypeClickListener) callback;
                        ComPayView payView = listener.payView;
                        PayUnitAdapter adapter = payView.adapter;
                        // All three counters are reset, but the loop below counts only double-line
                        // and single-line rows, so tripleLineCount is 0 after an unfold.
                        payView.tripleLineCount = 0;
                        payView.doubleLineCount = 0;
                        payView.singleLineCount = 0;
                        // 全部显示，并重新统计有活动/无活动的选项数
                        for (int n = 0; n < payView.selectedProduct.payTypes.size(); n++) {
                            // Each item is unhidden. A normal row counts as double-line when it is
                            // card pay without a card id or has a promotion, and as single-line
                            // otherwise; this matches the 58dp and 47dp heights chosen in bind.
                            // The fold row (itemType 2) is not counted.
                            PayItem payItem = payView.selectedProduct.payTypes.get(n);
                            payItem.isHidden = "0";
                            if (1 == payItem.itemType) {
                                if ("CARDPAY".equals(payItem.payType) && AppUtils.isBlank(payItem.cardId)
                                        || !AppUtils.isBlank(payItem.promotion)) {
                                    payView.doubleLineCount++;
                                } else {
                                    payView.singleLineCount++;
                                }
                            }
                        }
                        // 去掉末尾的折叠选项
                        List<PayItem> payTypes = payView.selectedProduct.payTypes;
                        // Only the last element is checked, because the parser appends the fold
                        // row at the end; removing it leaves only the options.
                        if (payTypes.get(payTypes.size() - 1).itemType == 2) {
                            payTypes.remove(payTypes.size() - 1);
                        }
                        // The adapter now shares the same list object as selectedProduct.payTypes,
                        // so a later change to either is seen by both.
                        adapter.items = payView.selectedProduct.payTypes;
                        listener.payView.adapter.notifyDataSetChanged();
                        // Runs after the row counts have been rebuilt and the list redrawn.
                        listener.payView.updateHeight();
                    }
                }
            });
        }
    }

    /**
     * 展开折叠回调
     */
    public interface ItemCallback {

    }

    /**
     * A common base so onBindViewHolder can call bind on any holder; the default bind does
     * nothing.
     */
    public static class BaseViewHolder2 extends RecyclerView.ViewHolder {
        public BaseViewHolder2(View itemView) {
            super(itemView);
        }

        public void bind(final PayItem item, final int position, final int itemCount, ComPayView.PayViewStyle style, final ItemCallback callback) {

        }
    }
}

/*
 * Fills a RecyclerView of marketing rows on a cashier result page. In common mode a single
 * three-title row is shown; otherwise row 0 is a large image and later rows use the two-title
 * layout. The row count comes from the items list while most holders read their entry from
 * data.items, so both must be set and line up. Each holder themes its views and attaches a
 * CashierItemClickListener carrying block and seat names. Some rows also send a show pingback
 * through trackShow, whose page name depends on isCommon.
 */
package app.paytype.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;

import app.util2.AppUtils;
import app.imageloader.ImageLoader2;
import app.pay.pingback2.GpayPingback;
import app.pay.pingback2.PingbackBuilder;
import app.theme.PayUtils;
import app.theme.ThemeReader;
import app.theme.ThemeViews;
import app.cashier.model.MarketInfoList;
import app.cashier.model.MarketItem;
import app.pingback4.ActPingback;
import app.pingback4.BasePingback;

import java.util.List;

public class CashierAdapter extends RecyclerView.Adapter {
    public Context context;
    public LayoutInflater inflater;
    /**
     * Passed to every holder on bind; the three-title and two-title holders read their MarketItem
     * from its items.
     */
    public MarketInfoList data;
    /**
     * Drives getItemCount, so in non-common mode its size is the row count. BigImgHolder reads its
     * entry from here rather than from data.
     */
    public List<MarketItem> items;
    public String bizId;
    /**
     * Selects common mode: one row, the three-title view type and the common page name in
     * pingbacks.
     */
    public boolean isCommon;

    public CashierAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseHolder) holder).bind(position, data);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        BaseHolder holder;
        // View types come from getItemViewType; any other value is rejected with an exception
        // rather than returning a null holder.
        switch (viewType) {
            case 1000:
                holder = new ThreeTitleHolder(parent);
                break;
            case 1001:
                holder = new BigImgHolder(parent);
                break;
            case 1002:
                holder = new TwoTitleHolder(parent);
                break;
            default:
                throw new IllegalStateException("Invalid view type: " + viewType);
        }
        return holder;
    }

    @Override public int getItemCount() {
        if (items == null) {
            return 0;
        }
        // A null list yields no rows; in common mode only the first entry is ever shown, even when
        // more exist.
        return isCommon ? 1 : items.size();
    }

    @Override public int getItemViewType(int position) {
        if (isCommon) {
            return 1000;
        }
        // Example: three items in non-common mode give types 1001, 1002, 1002.
        return position == 0 ? 1001 : 1002;
    }

    /**
     * Base for all row holders; its bind ignores its input, and each subclass overrides it.
     */
    public class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(View itemView) {
            super(itemView);
        }

        public void bind(int position, MarketInfoList data) {
            //do nothing
        }
    }

    public class ThreeTitleHolder extends BaseHolder {
        public TextView marketBtn;
        public TextView marketTitle;
        public TextView marketUpTitle;
        public TextView marketDownTitle;
        public View rootLayout;

        public ThreeTitleHolder(ViewGroup parent) {
            super(inflater.inflate(R.layout.p_market_three_title, parent, false));
            marketBtn = itemView.findViewById(R.id.marketBtn);
            marketTitle = itemView.findViewById(R.id.marketTitle);
            marketUpTitle = itemView.findViewById(R.id.marketUpTitle);
            marketDownTitle = itemView.findViewById(R.id.marketDownTitle);
            rootLayout = itemView.findViewById(R.id.root_layout);
        }

        @Override
        public void bind(int position, MarketInfoList data) {
            // Rows bound before data arrives keep whatever content they had.
            if (data == null || data.items == null || data.items.isEmpty()) {
                return;
            }
            ThemeReader themeReader = ThemeReader.SingletonHolder.INSTANCE;
            PayUtils.setCornerBackgroundDp(rootLayout,
                    themeReader.getBaseColor("color_fff9fafa_0affffff"),
                    2.0F,
                    2.0F,
                    2.0F,
                    2.0F);
            // Common mode only ever binds position 0, so this reads the first entry.
            MarketItem item = data.items.get(position);
            marketBtn.setText(item.buttonName);
            marketBtn.setTextColor(Color.WHITE);
            PayUtils.setCornerBackgroundDp(marketBtn,
                    themeReader.getBaseColor("color_ffff7e00_ffeb7f13"),
                    13.0F,
                    13.0F,
                    13.0F,
                    13.0F);
            marketTitle.setText(item.title);
            ThemeViews.setTextColorByName(marketTitle, "color_ff333e53_ffffffff");
            marketDownTitle.setText(item.description2);
            ThemeViews.setTextColorByName(marketDownTitle, "color_ffadb2ba_75ffffff");
            marketUpTitle.setText(item.description1);
            ThemeViews.setTextColorByName(marketUpTitle, "color_ff333e53_ffffffff");
            //行为
            bindClick(CashierAdapter.this, item, itemView,
                    "cashier_halfsuccess_button",
                    "cashier_halfsuccess_button");
            //显示曝光
            trackShow(CashierAdapter.this, "cashier_halfsuccess_button");
        }
    }

    public class BigImgHolder extends BaseHolder {
        public ImageView image;
        public TextView topTitle;

        public BigImgHolder(ViewGroup parent) {
            super(inflater.inflate(R.layout.p_market_big_img, parent, false));
            image = itemView.findViewById(R.id.img);
            topTitle = itemView.findViewById(R.id.toptitle);
        }

        @Override
        public void bind(int position, MarketInfoList data) {
            if (data == null || data.items == null || data.items.isEmpty()) {
                return;
            }
            // Unlike the other holders, the entry comes from the adapter's items list, while the
            // guard above checks data.items. Row 0 always lands here outside common mode, and its
            // click seat is fixed to the "1" suffix.
            MarketItem item = CashierAdapter.this.items.get(position);
            image.setTag(item.logoPic);
            ImageLoader2.loadFromTag(image);
            if (!AppUtils.isBlank(item.tile)) {
                topTitle.setText(item.tile);
                topTitle.setVisibility(View.VISIBLE);
                ThemeViews.setTextColorByName(topTitle, "color_ff333e53_ffffffff");
            } else {
                topTitle.setVisibility(View.GONE);
            }
            //行为
            bindClick(CashierAdapter.this, item, itemView, "cashier_fullsuccess_button", "cashier_fullsuccess_button1");
        }
    }

    public class TwoTitleHolder extends BaseHolder {
        public ImageView marketImage;
        public TextView marketBtn;
        public TextView marketTitle;
        public TextView marketDownTitle;
        public ImageView marketSubIcon;
        public View itemBack;
        public TextView topTitle;

        public TwoTitleHolder(ViewGroup parent) {
            super(inflater.inflate(R.layout.p_market_two_title, parent, false));
            marketImage = itemView.findViewById(R.id.marketImg);
            marketBtn = itemView.findViewById(R.id.marketBtn);
            marketTitle = itemView.findViewById(R.id.marketTitle);
            marketDownTitle = itemView.findViewById(R.id.marketDownTitle);
            marketSubIcon = itemView.findViewById(R.id.marketSubIcon);
            itemBack = itemView.findViewById(R.id.item_back);
            topTitle = itemView.findViewById(R.id.toptitle);
        }

        @Override
        public void bind(int position, MarketInfoList data) {
            if (data == null || data.items == null || data.items.isEmpty()) {
                return;
            }
            // Seats number rows from 1: position 1 reports "cashier_fullsuccess_button2" and
            // position 2 "cashier_fullsuccess_button3", following the big-image row's "button1".
            MarketItem item = data.items.get(position);
            //diff with three title holder
            if (!AppUtils.isBlank(item.tile)) {
                topTitle.setText(item.tile);
                topTitle.setVisibility(View.VISIBLE);
                ThemeViews.setTextColorByName(topTitle, "color_ff333e53_ffffffff");
            } else {
                topTitle.setVisibility(View.GONE);
            }
            ThemeReader themeReader = ThemeReader.SingletonHolder.INSTANCE;
            PayUtils.setCornerBackgroundDp(itemBack,
                    themeReader.getBaseColor("color_fff9fafa_0affffff"),
                    2.0F, 2.0F, 2.0F, 2.0F);
            marketImage.setTag(item.logoPic);
            ImageLoader2.loadFromTag(marketImage);
            marketBtn.setText(item.buttonName);
            marketBtn.setTextColor(Color.WHITE);
            PayUtils.setCornerBackgroundDp(marketBtn,
                    themeReader.getBaseColor("color_ffff7e00_ffeb7f13"),
                    13.0F, 13.0F, 13.0F, 13.0F);
            marketTitle.setText(item.title);
            ThemeViews.setTextColorByName(marketTitle, "color_ff333e53_ffffffff");
            marketDownTitle.setText(item.description1);
            ThemeViews.setTextColorByName(marketDownTitle, "color_ffadb2ba_75ffffff");
            marketSubIcon.setTag(item.tipPic);
            ImageLoader2.loadFromTag(marketSubIcon);
            //行为
            bindClick(CashierAdapter.this, item, itemView,
                    "cashier_fullsuccess_button",
                    "cashier_fullsuccess_button" + (position + 1));
            // The show pingback fires only when the first two-title row binds, so the block is
            // reported once per bind of that row rather than for every row; the big-image row
            // sends none.
            if (position == 1) {
                trackShow(CashierAdapter.this, "cashier_fullsuccess_button");
            }
        }
    }

    /**
     * Replaces any earlier listener, so a recycled row view reports the item it was last bound to.
     */
    public static void bindClick(
            CashierAdapter adapter, MarketItem item, View v, String block, String seat) {
        v.setOnClickListener(new CashierItemClickListener(adapter, item, block, seat));
    }

    /** 展示 */
    public static void trackShow(CashierAdapter adapter, String block) {
        // Sends the same show event, with t set to 21, twice: once through the GpayPingback
        // builder with bstp "55_1_2", and once through ActPingback with business "55_1_2" and bstp
        // "55". Both carry the page name, block and bzid.
        PingbackBuilder builder = GpayPingback.newActPingback();
        builder.put("t", "21");
        builder.put("rpage", adapter.getPageName());
        builder.put("bstp", "55_1_2");
        builder.put("block", block);
        builder.put("bzid", adapter.bizId);
        builder.sendMsg();

        // This builder only collects params; they are handed to an ActPingback instance, which
        // does the sending.
        PingbackBuilder builder2 = new PingbackBuilder();
        builder2.put("t", "21");
        builder2.put("rpage", adapter.getPageName());
        builder2.put("business", "55_1_2");
        builder2.put("bstp", "55");
        builder2.put("block", block);
        builder2.put("bzid", adapter.bizId);
        BasePingback pingback = ActPingback.obtain();
        pingback.params = builder2.params;
        pingback.send();
    }

    /**
     * Shared by the show and click pingbacks, so both report the page that matches isCommon.
     */
    public final String getPageName() {
        return isCommon
                ? "common_cashier_result"
                : "garranix_cashier_result";
    }
}

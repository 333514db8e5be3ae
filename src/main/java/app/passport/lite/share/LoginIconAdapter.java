/*
 * Backs a RecyclerView of login-method cells. Each string in items is a key that picks the cell's
 * drawable and becomes the key of a new ItemClickListener, which calls back into listener. Cells
 * are built in code rather than inflated. View type 0 builds a 39 dp square icon cell; any other
 * type builds an outlined pill with an icon and bold text. getItemViewType returns 0 for every
 * position. Holders find their child views later by the tags TAG_IMG and TAG_TEXT, so the builder
 * must set those tags before the holder is constructed.
 */
package app.passport.lite.share;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;

import app.util5.StringUtils;
import app.lite.ui.base.BaseAccountActivity;

import java.util.List;

public class LoginIconAdapter extends RecyclerView.Adapter {

    /**
     * Declares no methods. ItemClickListener casts it to the concrete login view to reach its
     * fields.
     */
    public interface ItemActionListener {
    }

    /**
     * May be null, which getItemCount reports as zero items, so no bind is attempted.
     */
    public List<String> items;

    /**
     * Used as the Context for every view created in onCreateViewHolder and for the dark-mode check
     * when binding.
     */
    public BaseAccountActivity loader;

    public ItemActionListener listener;

    public LoginIconAdapter(BaseAccountActivity loader, List<String> items, ItemActionListener listener) {
        this.loader = loader;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Because this constant is returned for every position, onCreateViewHolder takes its first
        // branch for every cell this adapter creates.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseItemHolder holder = null;
        if (viewType == 0) {
            ImageView iconView = new ImageView(loader);
            // The tag lets IconItemHolder find the image without a resource id.
            iconView.setTag("TAG_IMG");
            int dimension = StringUtils.dpToPx(39.0F);
            LinearLayout layout = new LinearLayout(loader);
            layout.setOrientation(LinearLayout.VERTICAL);
            // The cell is fixed at 39 dp square. The image inside wraps its drawable, and
            // Gravity.CENTER centres it within the cell.
            layout.setLayoutParams(new LinearLayout.LayoutParams(dimension, dimension));
            layout.setGravity(Gravity.CENTER);
            layout.addView(iconView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            holder = new IconItemHolder(layout);
        } else {
            // The pill has a 1 dp black outline and a 19 dp corner radius on a 38 dp tall row. At
            // half the height, that radius makes each end a full semicircle.
            GradientDrawable bg = new GradientDrawable();
            bg.setStroke(StringUtils.dpToPx(1.0F), Color.BLACK);
            bg.setCornerRadius(StringUtils.dpToPx(19.0F));
            LinearLayout layout = new LinearLayout(loader);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            int width = StringUtils.dpToPx(136.0F);
            int height = StringUtils.dpToPx(38.0F);
            layout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            layout.setGravity(Gravity.CENTER);
            layout.setBackground(bg);
            ImageView iconView = new ImageView(loader);
            int dimension = StringUtils.dpToPx(15.0F);
            iconView.setTag("TAG_IMG");
            layout.addView(iconView, new LinearLayout.LayoutParams(dimension, dimension));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 5 dp gap separates the 15 dp icon from the label text.
            params.leftMargin = StringUtils.dpToPx(5.0F);
            params.gravity = Gravity.CENTER_VERTICAL;
            TextView textView = new TextView(loader);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setTag("TAG_TEXT");
            layout.addView(textView, params);
            holder = new TextItemHolder(layout);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns BaseItemHolder subclasses.
        BaseItemHolder itemHolder = (BaseItemHolder) holder;
        String iconKey = items.get(position);
        // Only icon cells get an image and a click listener. Each bind replaces the previous
        // listener, so a recycled cell taps with its current key.
        if (itemHolder instanceof IconItemHolder) {
            IconItemHolder iconHolder = (IconItemHolder) itemHolder;
            // The raw key becomes the accessibility description, so screen readers hear the key
            // string itself.
            iconHolder.icon.setContentDescription(iconKey);
            switch (iconKey) {
                case "PSDK_SINA":
                    iconHolder.icon.setImageResource(R.drawable.psdk_lite_share_login_sina);
                    break;
                case "PSDK_WECHAT":
                    iconHolder.icon.setImageResource(R.drawable.psdk_lite_share_login_wx);
                    break;
                case "PSDK_XIAOMI":
                    iconHolder.icon.setImageResource(R.drawable.psdk_lite_login_xiaomi);
                    break;
                case "PSDK_QQ":
                    iconHolder.icon.setImageResource(R.drawable.psdk_lite_share_login_qq);
                    break;
                case "PSDK_QR":
                    iconHolder.icon.setImageResource(R.drawable.psdk_lite_share_login_qr);
                    break;
                case "PSDK_APPLE":
                    // The icon variant is chosen when the cell is bound, so a theme change shows
                    // only after the cell is rebound.
                    if (StringUtils.isDarkMode(loader)) {
                        iconHolder.icon.setImageResource(R.drawable.psdk_lite_login_apple_dark);
                    } else {
                        iconHolder.icon.setImageResource(R.drawable.psdk_lite_login_apple);
                    }
                    break;
                case "PSDK_BAIDU":
                    iconHolder.icon.setImageResource(R.drawable.psdk_lite_share_login_baidu);
                    break;
                case "PSDK_EMAIL":
                    iconHolder.icon.setImageResource(R.drawable.psdk_lite_share_login_email);
                    break;
                default:
                    // Non-provider keys are package names. An unknown package clears the image,
                    // so a recycled cell does not show the previous icon.
                    switch (iconKey) {
                        case "com.velreren.video":
                            iconHolder.icon.setImageResource(R.drawable.psdk_lite_login_iqiyi);
                            break;
                        case "com.velreren.video.lite":
                            iconHolder.icon.setImageResource(R.drawable.psdk_fiqiyi);
                            break;
                        case "com.iqiyi.paopao":
                            iconHolder.icon.setImageResource(R.drawable.psdk_paopao);
                            break;
                        case "com.iqiyi.acg":
                            iconHolder.icon.setImageResource(R.drawable.psdk_bada);
                            break;
                        case "com.iqiyi.jiandan":
                            iconHolder.icon.setImageResource(R.drawable.psdk_suikechuangzuo);
                            break;
                        case "com.iqiyi.comic":
                            iconHolder.icon.setImageResource(R.drawable.psdk_manhua);
                            break;
                        case "com.iqiyi.ivrcinema.cb":
                            iconHolder.icon.setImageResource(R.drawable.psdk_iqiyivr);
                            break;
                        case "com.velreren.game.live":
                            iconHolder.icon.setImageResource(R.drawable.psdk_boboji);
                            break;
                        case "com.iqiyi.qixiu":
                            iconHolder.icon.setImageResource(R.drawable.psdk_qixiu);
                            break;
                        case "tv.pps.mobile":
                            iconHolder.icon.setImageResource(R.drawable.psdk_suike);
                            break;
                        case "tv.tvguo.androidphone":
                            iconHolder.icon.setImageResource(R.drawable.psdk_dianshiguo);
                            break;
                        case "com.velreren.video.reader":
                            iconHolder.icon.setImageResource(R.drawable.psdk_yuedu);
                            break;
                        case "com.velreren.video.child":
                            iconHolder.icon.setImageResource(R.drawable.psdk_qibabu);
                            break;
                        case "com.iqiyi.mall.fanfan":
                            iconHolder.icon.setImageResource(R.drawable.psdk_fanfanxingqiu);
                            break;
                        default:
                            iconHolder.icon.setImageDrawable(null);
                            break;
                    }
                    break;
            }
            // 绑定点击事件
            itemHolder.itemView.setOnClickListener(new ItemClickListener(this, iconKey));
        }
    }

    /**
     * A shared base type lets onBindViewHolder cast any holder this adapter creates.
     */
    public class BaseItemHolder extends RecyclerView.ViewHolder {

        public BaseItemHolder(LinearLayout view) {
            super(view);
        }
    }

    public class IconItemHolder extends BaseItemHolder {

        public ImageView icon;
        public IconItemHolder(LinearLayout view) {
            super(view);
            // findViewWithTag returns the first view in the subtree carrying this tag, which is
            // the single image the builder added.
            icon = (ImageView) view.findViewWithTag("TAG_IMG");
        }
    }

    public class TextItemHolder extends BaseItemHolder {
        public TextItemHolder(LinearLayout view) {
            super(view);
            TextView text = (TextView) view.findViewWithTag("TAG_TEXT");
            ImageView icon = (ImageView) view.findViewWithTag("TAG_IMG");
        }
    }
}

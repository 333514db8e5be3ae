/*
 * Bottom menu dialog whose Builder holds the menu settings: host activity, item list, cancelable
 * flag and callbacks. The Builder's inner MenuAdapter turns each MenuItem2 into a RecyclerView row
 * and, for enabled rows, attaches a MenuItemClickListener. That listener reads the same builder
 * fields and a dialog reference stored on the adapter. Row styling comes from ThemeManager
 * renders, applied per row through CSS-like class names.
 */
package ui.bottommenu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;

import style.render.config.ThemeManager;
import style.render.manager.ViewRender;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部菜单
 */

public class BottomMenuDialog extends Dialog {

    public BottomMenuDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Plain holder of public, mutable settings that the adapter and click listeners read at bind
     * and click time, so later changes take effect on the next bind or click.
     */
    public static class Builder {

        /** 上下文 */
        public Activity activity;
        /** 选项菜单标题 */
        public String title;
        /** 选项菜单数据 */
        public List<MenuItem2> items = new ArrayList<>();
        /** 任意点击消失 */
        public boolean cancelable = true;
        /** 点击某项回调 */
        public MenuCallback callback;
        /** 点击回调 */
        public View.OnClickListener clickListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Non-static inner class, so it reads items and activity straight from the enclosing
         * Builder rather than from copies.
         */
        public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

            /** 所属的Builder */
            public Builder builder = Builder.this;
            /** 弹框对象 */
            public BottomMenuDialog dialog;

            @Override
            public int getItemCount() {
                // The row count follows the live items list, so the adapter must be notified after
                // the list changes.
                return items.size();
            }

            @Override
            public void onBindViewHolder(MenuViewHolder holder, int position) {
                // Each branch below sets both states (visible or gone, selected or not, alpha,
                // listener) because RecyclerView reuses holders, and a recycled row would
                // otherwise keep the earlier item's state.
                MenuItem2 item = items.get(position);
                // 菜单Item标题
                holder.titleView.setText(item.text);
                // 菜单Item描述
                if (!TextUtils.isEmpty(null)) {
                    holder.descView.setVisibility(View.VISIBLE);
                    holder.descView.setText(null);
                } else {
                    holder.descView.setVisibility(View.GONE);
                }
                // 菜单Item右侧图标
                if (item.icon != null) {
                    holder.markView.setVisibility(View.VISIBLE);
                    holder.markView.setImageDrawable(item.icon);
                } else {
                    holder.markView.setVisibility(View.GONE);
                }
                // 菜单Item标题颜色
                if(position == 0){
                    holder.titleView.setSelected(true);
                }else{
                    holder.titleView.setSelected(false);
                }
                // ThemeManager is initialised on every bind before its render manager is fetched;
                // the render returned for the title view is cast to ViewRender.
                ThemeManager.init(activity);
                ViewRender titleRender = (ViewRender) ThemeManager.getRenderManager(activity.getApplicationContext()).getRender(holder.titleView);
                // The default class is applied to every row first; disabled rows get the disable
                // class applied on top below, so this order matters.
                titleRender.applyCssClass("base_view_menu_1_item_select_default");
                // 菜单Item透明度
                if (!item.enabled) {
                    // Disabled rows are dimmed to 40% opacity; enabled rows are set back to full
                    // opacity for reused holders.
                    holder.titleView.setAlpha(0.4F);
                    ViewRender titleRender1 = (ViewRender) ThemeManager.getRenderManager(activity.getApplicationContext()).getRender(holder.titleView);
                    titleRender1.applyCssClass("base_view_menu_1_item_disable");
                }  else {
                    holder.titleView.setAlpha(1F);
                }
                // 某些菜单项禁止点击
                if (item.enabled) {
                    // A new listener per bind captures this holder, so the clicked position is
                    // read from the holder when the click happens.
                    holder.itemView.setOnClickListener(new MenuItemClickListener(this, holder));
                } else {
                    holder.itemView.setOnClickListener(null);
                }
            }

            @Override
            public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Inflates with the parent for layout params but with attachToRoot false, because
                // RecyclerView attaches the row itself.
                return new MenuViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.custom_bootom_menu_item, parent, false));
            }

            public class MenuViewHolder extends RecyclerView.ViewHolder {

                public TextView titleView;
                public TextView descView;
                public ImageView markView;

                /**
                 * Looks up the three views once per holder, so binding does not search the view
                 * tree again.
                 */
                public MenuViewHolder(View itemView) {
                    super(itemView);

                    titleView = (TextView) itemView.findViewById(R.id.oper_name);
                    descView = (TextView) itemView.findViewById(R.id.oper_des);
                    markView = (ImageView) itemView.findViewById(R.id.oper_mark);

                }
            }

        }
    }

    /**
     * Declares no methods; MenuItemClickListener casts whatever callback is set to CropParams.
     */
    public interface MenuCallback {

    }
}

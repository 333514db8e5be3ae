/*
 * Shows share entries as a horizontal row of icon-and-label cells and reports taps with the bound
 * ShareItem. Each bind stores the item on its holder, where the click handler reads it. The cell
 * is then styled either as a chat-room cell with the user's avatar or as a plain icon cell.
 * Optional highlight ids toggle a reward dot, and animateItems lets new cells start transparent
 * for a reveal animation.
 */
package share.ui.horizontal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;

import app.util5.StringUtils;
import display.compat.DensityUtils;
import share.model.ShareItem;
import app.share.util.ShareUtils;
import app.module.service.user.IUserService;
import app.image.loader3.ImageLoaderFacade;

import java.util.ArrayList;
import java.util.List;

import org.velreren.context.QyContext;
import org.velreren.video.module.v2.ModuleManager;

/**
 * 水平展示的分享的适配器
 * share and share_horizontal_item.xml
 */
public class ShareHorizontalAdapter extends RecyclerView.Adapter<ShareHorizontalAdapter.ShareItemViewHolder>
{
    public Context context;
    public List<ShareItem> items;
    /**
     * When true, and ShareUtils does not report animations disabled, newly created cells start at
     * alpha 0. SpringRevealAnimator starts its fade only on children whose alpha is exactly 0.
     */
    public boolean animateItems = false;
    public OnItemClickListener2 listener;
    /**
     * Platform types that get a visible reward dot. When this is null or empty, the dot keeps the
     * visibility it was inflated with.
     */
    public ArrayList<String> highlightIds;

    public class ShareItemViewHolder extends RecyclerView.ViewHolder
    {
        public RelativeLayout imageLayout;
        public ImageView image;
        public TextView text;

        public ImageView rewardDot;

        public RelativeLayout chatLayout;
        public ImageView chatUser;
        public ImageView chatAdd;

        /**
         * Set on each bind and read on tap, so the listener receives whatever item this holder
         * last showed.
         */
        public ShareItem item;

        public ShareItemViewHolder(View view) {
            super(view);
            imageLayout = view.findViewById(R.id.share_item_img_layout);
            image = view.findViewById(R.id.share_item_img);
            text = view.findViewById(R.id.share_item_text);
            rewardDot = view.findViewById(R.id.item_reward_dot);

            chatLayout = view.findViewById(R.id.share_item_chat);
            chatUser = view.findViewById(R.id.share_item_chat_user);
            chatAdd = view.findViewById(R.id.share_item_chat_add);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });
        }

        /**
         * Converts dp to pixels with the app context and reassigns the params so the new width
         * takes effect.
         */
        public final void setItemWidth(RelativeLayout view, int dpWidth) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = DensityUtils.dpToPxWithContext(QyContext.getAppContext(), dpWidth);
            view.setLayoutParams(params);
        }
    }

    public ShareHorizontalAdapter(Context context, List<ShareItem> items) {
        this.context = context;
        this.items = items;
        this.highlightIds = null;
    }

    public ShareHorizontalAdapter(Context context, List<ShareItem> items, ArrayList<String> highlightIds)
    {
        this.context = context;
        this.items = items;
        this.highlightIds = highlightIds;
    }

    @Override
    public ShareItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.share_horizontal_item, parent, false);
        if (this.animateItems && !ShareUtils.isAnimationDisabled()) {
            root.setAlpha(0);
        }
        return new ShareItemViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ShareItemViewHolder holder, int position) {
        final ShareItemViewHolder v = holder;
        ShareItem s = items.get(position);
        v.item = s;
        v.text.setText(s.title);

        // With highlightIds ["wechat"], the wechat cell shows the dot and every other cell hides
        // it.
        if (highlightIds != null && highlightIds.size() > 0) {
            v.rewardDot.setVisibility(highlightIds.contains(s.type) ? View.VISIBLE : View.GONE);
        }

        // Both branches set visibility, background and widths, so a recycled holder never keeps
        // the other style.
        if ("chatroom".equals(v.item.type)) {
            v.chatLayout.setVisibility(View.VISIBLE);
            v.image.setVisibility(View.GONE);

            // The avatar comes from the passport module's user service. An empty url skips
            // loading, so chatUser gets no new image.
            IUserService userSrv = ModuleManager.getModule("passport", IUserService.class);
            String url = userSrv.getUserIcon();
            if(!StringUtils.isEmpty(url)){
                v.chatUser.setTag(url);
                ImageLoaderFacade.displayTagged(v.chatUser);
            }
            v.chatAdd.setImageResource(s.iconRes);
            v.imageLayout.setBackgroundResource(R.drawable.share_item_chat_bg);
            // Chat cells are wider, with a 70 dp box in a 72 dp cell against 48 in 50 for plain
            // cells. The casts need the item layout's root to be a RelativeLayout.
            v.setItemWidth(v.imageLayout, 70);
            v.setItemWidth((RelativeLayout) v.itemView, 72);
        } else {
            v.chatLayout.setVisibility(View.GONE);
            v.image.setVisibility(View.VISIBLE);

            v.image.setImageResource(s.iconRes);
            v.imageLayout.setBackgroundResource(R.drawable.share_item_bg);
            v.setItemWidth(v.imageLayout, 48);
            v.setItemWidth((RelativeLayout) v.itemView, 50);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Receives the ShareItem last bound to the tapped cell.
     */
    public interface OnItemClickListener2 {
        /**
         * 直接触发对应子项的回调，例如分享item的回调
         *
         * @param item 子项的内容
         */
        void onItemClick(ShareItem item);
    }
}

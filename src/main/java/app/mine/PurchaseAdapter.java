/*
 * RecyclerView adapter for the purchase history list. PurchaseListObserver fills purchaseList and
 * calls notifyDataSetChanged. onCreateViewHolder inflates a row whose size comes from the screen
 * width. onBindViewHolder loads the cover and avatar images, fills the text fields and attaches a
 * throttled ItemClickHandler, which reports clicks to clickListener.
 */
package app.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.ScreenUtils;
import app.model.PurchaseData;
import app.ui.util.CommonUtils;
import app.util2.AppUtils;

import com.iqiyi.beat.R;
import com.iqiyi.beat.ui.widget.ImageCircleView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class PurchaseAdapter extends RecyclerView.Adapter {

    /**
     * Null until PurchaseFragment assigns itself; while it is null, row clicks are ignored.
     */
    public OnPurchaseClickListener clickListener;
    /**
     * Cleared and refilled in place by the observer rather than reassigned, so the adapter keeps
     * one list instance.
     */
    public ArrayList<PurchaseData> purchaseList = new ArrayList<>();

    /**
     * An inner class, so each holder can hand its adapter, and through it the current click
     * listener, to the click handler.
     */
    public final class PurchaseViewHolder extends RecyclerView.ViewHolder {
            public final ImageView coverImage;
            public final ImageCircleView userAvatar;
            public final TextView beatName;
            public final TextView userName;
            public final TextView buyTime;
            public final TextView status;
            public final TextView price;
            public final View deletedGroup;
            // Outer adapter, read by the click handler
            public final PurchaseAdapter adapter = PurchaseAdapter.this;

        /**
         * Each child view is looked up once here so binding never searches the row again; every
         * lookup is null-checked before its cast.
         */
        public PurchaseViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View findViewById = itemView.findViewById(R.id.beat_icon);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.beat_icon)");
            coverImage = (ImageView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.user_icon);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.user_icon)");
            userAvatar = (ImageCircleView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.beat_name);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.beat_name)");
            beatName = (TextView) findViewById3;
            View findViewById4 = itemView.findViewById(R.id.user_name);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.id.user_name)");
            userName = (TextView) findViewById4;
            View findViewById5 = itemView.findViewById(R.id.beat_price);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "itemView.findViewById(R.id.beat_price)");
            price = (TextView) findViewById5;
            View findViewById6 = itemView.findViewById(R.id.beat_status);
            Intrinsics.checkNotNullExpressionValue(findViewById6, "itemView.findViewById(R.id.beat_status)");
            status = (TextView) findViewById6;
            View findViewById7 = itemView.findViewById(R.id.buy_time);
            Intrinsics.checkNotNullExpressionValue(findViewById7, "itemView.findViewById(R.id.buy_time)");
            buyTime = (TextView) findViewById7;
            View findViewById8 = itemView.findViewById(R.id.deleted_group);
            Intrinsics.checkNotNullExpressionValue(findViewById8, "itemView.findViewById(R.id.deleted_group)");
            deletedGroup = findViewById8;
        }
    }

    /**
     * Receives the clicked purchase and its index in purchaseList.
     */
    public interface OnPurchaseClickListener {
        void onPurchaseClick(PurchaseData data, int position);
    }

    @Override
    public PurchaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View viewInflate = View.inflate(parent.getContext(), R.layout.my_purchase_item, null);
        Intrinsics.checkNotNullExpressionValue(viewInflate, "View.inflate(\n          …       null\n            )");
        PurchaseViewHolder holder = new PurchaseViewHolder(viewInflate);
        View itemView = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        ConstraintLayout purchaseContainer = (ConstraintLayout)itemView.findViewById(R.id.purchase_container);
        Intrinsics.checkNotNullExpressionValue(purchaseContainer, "itemView.purchase_container");
        ViewGroup.LayoutParams itemLayoutParam = purchaseContainer.getLayoutParams();
        itemLayoutParam.width =  ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(30);
        itemLayoutParam.height = ScreenUtils.dpToPx(120);
        View itemView2 = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView2, "itemView");
        ConstraintLayout pc = (ConstraintLayout)itemView2.findViewById(R.id.purchase_container);
        Intrinsics.checkNotNullExpressionValue(pc, "itemView.purchase_container");
        // Setting the changed params back on the container makes it request a layout with the new
        // size; changing the fields alone would not.
        pc.setLayoutParams(itemLayoutParam);
        return holder;
    }

    @Override
    public int getItemCount() {
        return purchaseList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PurchaseViewHolder viewHolder = ((PurchaseViewHolder) holder);
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        Object dataOrigin = purchaseList.get(position);
        Intrinsics.checkNotNullExpressionValue(dataOrigin, "purchaseDataList[position]");
        PurchaseData data = (PurchaseData) dataOrigin;
        Intrinsics.checkNotNullParameter(data, "data");
        // An off-shelf beat shows a local drawable instead of its CDN cover; the loader takes
        // either a resource id or a URL. The placeholder and the error image are the same default
        // cover.
        Object coverSource = data.getBeatOffshelf() ? Integer.valueOf(R.drawable.bg_beats_offline) : data.getCoverCdnUrl();
        AppUtils.getRequestManagerByView(viewHolder.coverImage)
          .load(coverSource).placeholder(R.drawable.default_cover_big).error(R.drawable.default_cover_big).centerCrop()
          .into(viewHolder.coverImage);
        AppUtils.getRequestManagerByView(viewHolder.userAvatar)
          .load(data.getBeatMakerAvatar())
          .placeholder(R.drawable.portrait_default_big)
          .error(R.drawable.portrait_default_big)
          .centerCrop()
          .into(viewHolder.userAvatar);
        TextView beatNameView = viewHolder.beatName;
        // Off-shelf beats also have their name replaced with a fixed text.
        String beatNameText = data.getBeatOffshelf() ? "beat已下架" : data.getBeatName();
        beatNameView.setText(beatNameText);
        viewHolder.userName.setText(data.getBeatMakerStageName());
        viewHolder.buyTime.setText(data.getCreatedTime());
        viewHolder.status.setText(data.getSellStyleName());
        // The price gets a yen sign in front, so "12.00" is shown as "￥12.00".
        viewHolder.price.setText(new StringBuilder().append('￥').append(data.getFmtOrderPrice()).toString());
        final View itemView = viewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        // Clicks on the row are throttled to one per 1000 ms. A new handler is attached on each
        // bind, so it carries the row's current data and position.
        CommonUtils.setThrottledClick(itemView, 1000L,
          new ItemClickHandler(viewHolder, data, position));
        // Set on both branches because rows are recycled; the deleted marker is visible only for
        // off-shelf beats.
        viewHolder.deletedGroup.setVisibility(
          data.getBeatOffshelf() ? View.VISIBLE : View.GONE);
    }
}

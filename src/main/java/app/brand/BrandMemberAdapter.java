/*
 * Binds brand members to rows that show an avatar, a stage name, an owner badge and a formatted
 * line built from the online work count and the description. Callers replace the adapter's list
 * and then call notifyDataSetChanged. Row taps are throttled and passed on to the listener, which
 * BrandBeatTabFragment sets to itself.
 */
package app.brand;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.ui.widget.ImageCircleView;

import app.brand.invite.model.BrandMemberInfo;
import app.util2.AppUtils;
import app.common.text.util.BundleFactory;
import app.ui.util.CommonUtils;
import app.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class BrandMemberAdapter extends RecyclerView.Adapter {

    /**
     * Null until a caller assigns it.
     */
    public MemberClickListener listener;
    /**
     * Starts empty, so getItemCount is 0 before the first update.
     */
    public ArrayList<BrandMemberInfo> memberDataList = new ArrayList<>();

    public interface MemberClickListener {
        void onMemberClick(BrandMemberInfo brandMemberInfo);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        RecyclerView.ViewHolder holder = new MemberViewHolder(BundleFactory.inflate(parent, R.layout.brand_member_item, null,
                "View.inflate(\n          \u2026       null\n            )"));
        View itemView = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        TextView textView = (TextView) itemView.findViewById(R.id.member_name);
        Intrinsics.checkNotNullExpressionValue(textView, "itemView.member_name");
        // Caps the name width at the screen width minus 204dp; for example, on a 1080px-wide
        // screen where dp2px(204) returns 612, the cap is 468px.
        textView.setMaxWidth(ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(204));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MemberViewHolder memHolder = (MemberViewHolder) holder;
        Intrinsics.checkNotNullParameter(memHolder, "holder");
        Object dataObj = this.memberDataList.get(position);
        Intrinsics.checkNotNullExpressionValue(dataObj, "memberDataList[position]");
        BrandMemberInfo mBrandMemberInfo = (BrandMemberInfo) dataObj;
        Intrinsics.checkNotNullParameter(mBrandMemberInfo, "mBrandMemberInfo");
        // The avatar loads through a request manager tied to the icon view, uses the same default
        // image as placeholder and on error, and is centre-cropped.
        AppUtils.getRequestManagerByView(memHolder.icon).load(mBrandMemberInfo.getAvatar()).placeholder(R.drawable.default_cover_big).error(R.drawable.default_cover_big).centerCrop().into(memHolder.icon);
        memHolder.name.setText(mBrandMemberInfo.getStageName());
        // Both branches set the visibility because holders are recycled, and without the else a
        // reused row would keep a previous owner's badge.
        if (mBrandMemberInfo.isOwner()) {
            memHolder.owner.setVisibility(View.VISIBLE);
        } else {
            memHolder.owner.setVisibility(View.GONE);
        }
        View view = memHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "itemView");
        // Each bind creates a new handler for this holder and the member just bound, so a recycled
        // row reports its current member.
        CommonUtils.setThrottledClickWithDefault$default(view, 0L, new MemberClickHandler(memHolder, mBrandMemberInfo), 1);
        TextView textView = memHolder.describe;
        View itemView = memHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        String string = itemView.getContext().getString(R.string.brand_member_info);
        Intrinsics.checkNotNullExpressionValue(string, "itemView.context.getStri\u2026string.brand_member_info)");
        // Fills the resource format with exactly two values, the work count boxed as an Integer
        // followed by the description.
        String format = String.format(string, Arrays.copyOf(new Object[]{Integer.valueOf(mBrandMemberInfo.getTotalOnlineWork()), mBrandMemberInfo.getDescription()}, 2));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        textView.setText(format);
    }

    @Override
    public int getItemCount() {
        return this.memberDataList.size();
    }

    /**
     * Finds the four row views once per holder so that binding skips repeated lookups, and each
     * one is checked for null, so a layout missing an id fails when the holder is created.
     */
    public final class MemberViewHolder extends RecyclerView.ViewHolder {
        public final BrandMemberAdapter adapter = BrandMemberAdapter.this;
        public final ImageCircleView icon;
        public final TextView owner;
        public final TextView name;
        public final TextView describe;

        public MemberViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View iconView = itemView.findViewById(R.id.member_icon);
            Intrinsics.checkNotNullExpressionValue(iconView, "itemView.findViewById(R.id.member_icon)");
            this.icon = (ImageCircleView) iconView;
            View ownerView = itemView.findViewById(R.id.member_owner);
            Intrinsics.checkNotNullExpressionValue(ownerView, "itemView.findViewById(R.id.member_owner)");
            this.owner = (TextView) ownerView;
            View nameView = itemView.findViewById(R.id.member_name);
            Intrinsics.checkNotNullExpressionValue(nameView, "itemView.findViewById(R.id.member_name)");
            this.name = (TextView) nameView;
            View describeView = itemView.findViewById(R.id.member_describe);
            Intrinsics.checkNotNullExpressionValue(describeView, "itemView.findViewById(R.id.member_describe)");
            this.describe = (TextView) describeView;
        }
    }
}

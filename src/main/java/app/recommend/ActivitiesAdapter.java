/*
 * RecyclerView adapter that shows one cover image per entry in its public activities list and
 * reports a tapped entry to itemListener. Each row is inflated from activities_item. Its image is
 * loaded through the view's request manager, with a default cover as both placeholder and error
 * image. Taps go through a throttled click helper that wraps a BeatMusicItemClickAction built for
 * that row.
 */
package app.recommend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.Activitydata;
import com.iqiyi.beat.main.tab.create.BeatMusicItemView;

import java.util.ArrayList;

import app.ui.util.CommonUtils;
import app.util2.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public final class ActivitiesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Filled by other code; callers must notify the adapter after changing it, since getItemCount
     * reads its live size.
     */
    public final ArrayList<Activitydata> activities = new ArrayList<>();
    /**
     * May stay null, in which case taps do nothing.
     */
    public BeatMusicItemView.ProducerItemListener itemListener;

    public final class ActivityViewHolder extends RecyclerView.ViewHolder {
        public final ImageView coverImage;

        public ActivityViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            View findViewById = view.findViewById(R.id.icon);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.icon)");
            this.coverImage = (ImageView) findViewById;
        }

        /** The adapter this holder belongs to. */
        public ActivitiesAdapter getAdapter() {
            // Lets the click action read itemListener when the tap happens, so a listener set
            // after binding still receives clicks.
            return ActivitiesAdapter.this;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // View.inflate with a null root means the layout's own root layout_ attributes are not
        // applied against the RecyclerView.
        return new ActivityViewHolder(View.inflate(parent.getContext(), R.layout.activities_item, null));
    }

    @Override
    public int getItemCount() {
        return this.activities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ActivityViewHolder holder = (ActivityViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The click action below captures this Activitydata directly, so the tap reports the item
        // that was bound here, not a looked-up position.
        Activitydata activitydata = this.activities.get(i);
        Intrinsics.checkNotNullExpressionValue(activitydata, "dataList[position]");
        Activitydata data = activitydata;
        Intrinsics.checkNotNullParameter(data, "data");
        // Loads the banner image into the cover; the default cover shows while loading and also on
        // failure.
        AppUtils.getRequestManagerByView(holder.coverImage).load(data.getBannerApp()).placeholder(R.drawable.default_cover_big).error(R.drawable.default_cover_big)
                .into(holder.coverImage);
        View view = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "itemView");
        // A fresh action is attached on each bind, replacing the one from any earlier binding of
        // this recycled view.
        CommonUtils.setThrottledClickWithDefault(view, 0L, new BeatMusicItemClickAction(holder, data), 1);
    }
}

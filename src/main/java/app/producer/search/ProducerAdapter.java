/*
 * Backs a RecyclerView of producer search results. It keeps its own list, which updateDataList
 * replaces as a whole, and binds each row's avatar, name, beat count, description and brand tag
 * from a ProducerData. Row clicks are throttled and routed through ProducerClickAction, which
 * reads the adapter's listener at click time, so the listener may be set or changed after rows are
 * bound.
 */
package app.producer.search;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.recommend.ProducerAdapter.OnProducerClickListener;
import app.ui.util.CommonUtils;
import app.util2.AppUtils;

import com.iqiyi.beat.R;
import com.iqiyi.beat.brand.BrandTagView;
import com.iqiyi.beat.main.model.ProducerData;
import com.iqiyi.beat.ui.widget.ImageCircleView;

import java.util.ArrayList;

public final class ProducerAdapter extends RecyclerView.Adapter<ProducerAdapter.ProducerViewHolder> {
    /**
     * Owned by the adapter: callers' items are copied in, and their lists are not kept.
     */
    public final ArrayList<ProducerData> dataList = new ArrayList<>();
    /**
     * May stay null, and clicks are then ignored.
     */
    public OnProducerClickListener listener;

    /**
     * Finds each child view once, at creation; the checks throw if the item layout lacks any of
     * the five ids.
     */
    public final class ProducerViewHolder extends RecyclerView.ViewHolder {
        public final TextView beatCount;
        public final TextView description;
        public final BrandTagView brandTag;
        public final ImageCircleView icon;
        // owning adapter, read by the item click action
        public final ProducerAdapter adapter;
        public final TextView title;

        public ProducerViewHolder(View view) {
            super(view);
            this.adapter = ProducerAdapter.this;
            Intrinsics.checkNotNullParameter(view, "itemView");
            View findViewById = view.findViewById(R.id.producer_icon);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.producer_icon)");
            this.icon = (ImageCircleView) findViewById;
            View findViewById2 = view.findViewById(R.id.producer_title);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.producer_title)");
            this.title = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.producer_beat_describe);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.producer_beat_describe)");
            this.description = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.producer_beat_num);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.id.producer_beat_num)");
            this.beatCount = (TextView) findViewById4;
            View findViewById5 = view.findViewById(R.id.brand_tag);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "itemView.findViewById(R.id.brand_tag)");
            this.brandTag = (BrandTagView) findViewById5;
        }
    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    @Override
    public void onBindViewHolder(ProducerViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ProducerData producerData = this.dataList.get(position);
        Intrinsics.checkNotNullExpressionValue(producerData, "dataList[position]");
        Intrinsics.checkNotNullParameter(producerData, "data");
        // Loads the avatar into the circle view with a center crop; the default portrait shows
        // while loading and when loading fails.
        AppUtils.getRequestManagerByView(holder.icon).load(producerData.getAvatar()).placeholder(R.drawable.portrait_default_big).error(R.drawable.portrait_default_big).centerCrop()
                .into(holder.icon);
        holder.title.setText(producerData.getStageName());
        // e.g. 12 online works shows as "12 beats".
        holder.beatCount.setText(producerData.getTotalOnlineWork() + " beats");
        holder.description.setText(producerData.getDescription());
        View view = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "itemView");
        // Each bind registers a click action for the row's current producer and position, with a
        // 500 ms throttle interval.
        CommonUtils.setThrottledClick(view, 500L, new ProducerClickAction(holder, producerData, position));
        holder.brandTag.bindBrand(producerData.getBrandId(), producerData.getBrandName());
    }

    @Override
    public ProducerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Inflated with attachToRoot false, since RecyclerView attaches rows itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_producer_item_view, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "LayoutInflater.from(pare…      false\n            )");
        return new ProducerViewHolder(inflate);
    }

    /**
     * An empty list is ignored and the current rows stay, e.g. passing 0 producers after 10 leaves
     * the 10 shown; otherwise the contents are replaced and the whole list is redrawn.
     */
    public final void updateDataList(ArrayList<ProducerData> producers) {
        Intrinsics.checkNotNullParameter(producers, "mDataList");
        if (producers.size() > 0) {
            this.dataList.clear();
            this.dataList.addAll(producers);
            notifyDataSetChanged();
        }
    }
}

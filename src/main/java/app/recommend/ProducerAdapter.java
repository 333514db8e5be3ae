/*
 * RecyclerView adapter that shows one card per producer: a blurred copy of the avatar behind a
 * round avatar, the stage name, the online beat count, the description and an optional brand tag.
 * The list is filled only through setProducers, which replaces the whole contents and redraws
 * every row. A click on a row is passed through a throttled handler to the listener field, if one
 * is set, with the item and its bind-time position.
 */
package app.recommend;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.brand.BrandTagView;
import com.iqiyi.beat.main.model.ProducerData;
import com.iqiyi.beat.ui.RoundedImageView;
import com.iqiyi.beat.ui.widget.ImageCircleView;

import app.core.image.ImageLoader;
import app.common.text.util.BundleFactory;
import app.ui.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Objects;

public final class ProducerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May stay null, in which case clicks are ignored. It is read at click time, so a listener set
     * later still reaches rows that are already bound.
     */
    public OnProducerClickListener onProducerClickListener;
    public final ArrayList<ProducerData> producers = new ArrayList<>();

    public final class ProducerViewHolder extends RecyclerView.ViewHolder {
        public final ImageCircleView avatar;
        public final RoundedImageView blurAvatar;
        public final TextView stageName;
        public final TextView beatCount;
        public final TextView description;
        public final BrandTagView brandTag;

        /**
         * Looks up every child view once from the item layout, so binding only reads these fields.
         */
        public ProducerViewHolder(View view) {
            super(view);
            this.avatar = (ImageCircleView) view.findViewById(R.id.producer_icon);
            this.blurAvatar = (RoundedImageView) view.findViewById(R.id.blurIv);
            this.stageName = (TextView) view.findViewById(R.id.producer_name);
            this.beatCount = (TextView) view.findViewById(R.id.producer_beat_num);
            this.description = (TextView) view.findViewById(R.id.producer_beat_describe);
            this.brandTag = (BrandTagView) view.findViewById(R.id.brand_tag);
        }
    }

    public interface OnProducerClickListener {
        void onProducerClick(ProducerData producerData, int position);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ProducerViewHolder producerViewHolder = (ProducerViewHolder) viewHolder;
        ProducerData producerData = this.producers.get(position);
        View view = producerViewHolder.itemView;
        // The 500 ms value goes to CommonUtils.setThrottledClick as its throttle window. The
        // position passed on is the one captured at this bind, not a fresh lookup.
        CommonUtils.setThrottledClick(view, 500L, new Function1<View, Unit>() {
            @Override // kotlin.jvm.functions.Function1
            public Unit invoke(View clicked) {
                OnProducerClickListener listener = onProducerClickListener;
                if (listener != null) {
                    listener.onProducerClick(producerData, position);
                }
                return Unit.INSTANCE;
            }
        });
        // Loads the same avatar URL a second time through a blur transformation with radius 25 and
        // sampling 4, for use as the card background.
        ImageLoader.with(producerViewHolder.blurAvatar).load(producerData.getAvatar()).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(25, 4))).into(producerViewHolder.blurAvatar);
        // The default portrait shows while the image loads and also when the load fails.
        com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> avatarRequest = ImageLoader.with(producerViewHolder.avatar).load(producerData.getAvatar()).placeholder(R.drawable.portrait_default_big)
                .error(R.drawable.portrait_default_big);
        Objects.requireNonNull(avatarRequest);
        // Scales the avatar to fit inside the view, keeping its aspect ratio.
        com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> transformedRequest = avatarRequest.fitCenter();
        transformedRequest.into(producerViewHolder.avatar);
        producerViewHolder.stageName.setText(producerData.getStageName());
        // A producer with 12 online works shows "12 beats".
        producerViewHolder.beatCount.setText(producerData.getTotalOnlineWork() + " beats");
        producerViewHolder.description.setText(producerData.getDescription());
        // TextUtils.isEmpty treats null and empty alike, so the tag is hidden in both cases;
        // bindBrand still runs with those values.
        producerViewHolder.brandTag.setVisibility(!TextUtils.isEmpty(producerData.getBrandName()) ? View.VISIBLE : View.GONE);
        producerViewHolder.brandTag.bindBrand(producerData.getBrandId(), producerData.getBrandName());
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates the item layout with a null parent, so the row is not attached here; the
        // recycler attaches it.
        View inflate = BundleFactory.inflate(viewGroup, R.layout.excellent_beat_producer_item_view, null, "View.inflate(\n          \u2026       null\n            )");
        return new ProducerViewHolder(inflate);
    }

    /**
     * An empty list is ignored: the current producers stay and no change is reported. A list of 3
     * replaces whatever was there and triggers a full redraw.
     */
    public final void setProducers(ArrayList<ProducerData> newProducers) {
        if (newProducers.size() > 0) {
            this.producers.clear();
            this.producers.addAll(newProducers);
            notifyDataSetChanged();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.producers.size();
    }
}

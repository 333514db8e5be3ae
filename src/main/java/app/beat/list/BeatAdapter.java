/*
 * RecyclerView adapter for a list of beats. Each row shows a cover, an avatar, a discount badge,
 * the title, the author and brand, the price, a tag line, and the play count with duration. Rows
 * bind from dataList, which setData replaces in full before refreshing every row. When
 * highlightPlaying is set, the title of the beat the PlayerManager reports as current is tinted.
 * Clicks go through a BeatClickListener that reads listener at click time, so the callback can be
 * set after rows are bound.
 */
package app.beat.list;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.BeatData;
import com.iqiyi.beat.ui.widget.ImageCircleView;

import app.ui.util3.ImageSize;
import app.player.PlayerManager;
import app.ui.util.CommonUtils;
import app.util.AppUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public final class BeatAdapter extends RecyclerView.Adapter<BeatAdapter.ViewHolder> {
    /**
     * Owned by the adapter; setData copies entries into it rather than keeping the caller's list.
     */
    public final ArrayList<BeatData> dataList = new ArrayList();
    /**
     * May be null, in which case row clicks do nothing.
     */
    public BeatAdapter.BeatClickCallback listener;
    /**
     * When true, binding compares each row's beat id with the player's current beat to pick the
     * title color.
     */
    public boolean highlightPlaying;

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {

        return new ViewHolder(android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.beat_music_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        @NotNull
        BeatData searchData = this.dataList.get(position);

        //处理item样式
        app.util2.AppUtils.getRequestManagerByView(holder.cover).load(CommonUtils.formatCdnPicture(searchData.getCoverCdnUrl(), ImageSize.BEAT)).placeholder(R.drawable.default_cover_big).error(R.drawable.default_cover_big).centerCrop().into(holder.cover);
        app.util2.AppUtils.getRequestManagerByView(holder.avatar).load(CommonUtils.formatCdnPicture(searchData.getAvatar(), ImageSize.ICON)).placeholder(R.drawable.portrait_default_big).error(R.drawable.portrait_default_big).centerCrop().into(holder.avatar);

        // The badge is hidden when there is no formatted discount, but its text is still set with
        // the suffix.
        holder.discount.setVisibility(AppUtils.isEmptyValue(searchData.getFmtDiscount())? View.GONE: View.VISIBLE);
        holder.discount.setText(searchData.getFmtDiscount() + "折");

        holder.name.setText(searchData.getBeatName());
        String brandNameStr = "";

        // Every branch sets a color because holders are recycled; otherwise a reused row could
        // keep the highlight of a row bound earlier.
        if(this.highlightPlaying){
            PlayerManager playerManager = PlayerManager.getInstance();

            BeatData playingData = playerManager.getCurrentBeat();
            if (playingData != null && playingData.getBeatId() == searchData.getBeatId()) {
                holder.name.setTextColor(Color.parseColor("#FACE7D"));
            } else {
                holder.name.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }
        else {
            holder.name.setTextColor(Color.parseColor("#FFFFFF"));
        }

        // The brand is appended only when present. Stage name "A" with brand "B" shows "A · B",
        // and without a brand just "A".
        if (!TextUtils.isEmpty(searchData.getBrandName())) {
            brandNameStr = " · ";
            brandNameStr = brandNameStr + searchData.getBrandName();
        }
        holder.userName.setText(searchData.getStageName() + brandNameStr);
        holder.price.setText("￥" + searchData.getDiscountPrice());

        String style = "";

        // Style tags are joined with " | ", then the bpm is always added. Tags Trap and Dark at
        // 140 give "Trap | Dark | 140bpm". Emotion tags are added after that.
        if (searchData.getStyleTags() != null) {
            for (Iterator styleIterator = searchData.getStyleTags().iterator(); styleIterator.hasNext(); ) {
                String styleTag = (String) styleIterator.next();
                if (!TextUtils.isEmpty(style)) {
                    style += " | ";
                }

                style += styleTag;
            }
        }

        if (!TextUtils.isEmpty(style)) {
            style += " | ";
        }

        style += searchData.getBpm() + "bpm";

        if (searchData.getEmotionTags() != null) {
            for (Iterator emotionIterator = searchData.getEmotionTags().iterator(); emotionIterator.hasNext(); ) {
                String emotionTag = (String) emotionIterator.next();
                if (TextUtils.isEmpty(style)) {
                    style = emotionTag;
                } else {
                    style += " | " + emotionTag;
                }
            }
        }

        Iterator iteratorB;
        Iterator basicL;
        Iterator basicK;
        String pitchTag;
        String signatureTag;
        String keyTag;
        String basicKeyTag;

        // Each combination of pitch-name, signature and mode tags is added as its own " | "
        // segment. Pitch C, signature 4/4 and modes major and minor add " | C 4/4 major | C 4/4
        // minor". A missing kind is left out of each combination.
        if (searchData.getPitchNameTags().size() > 0) {//获取调名
            basicL = searchData.getPitchNameTags().iterator();

            while(basicL.hasNext()) {
                pitchTag = (String)basicL.next();
                if (searchData.getSignatureTags().size() > 0) {//获取拍号
                    basicK = searchData.getSignatureTags().iterator();

                    while(basicK.hasNext()) {
                        signatureTag = (String)basicK.next();
                        if (searchData.getModeTags().size() > 0) {//获取调式
                            iteratorB = searchData.getModeTags().iterator();
                            while(iteratorB.hasNext()) {
                                keyTag = (String)iteratorB.next();
                                style = style + " | " + pitchTag + ' ' + signatureTag + ' ' + keyTag;
                            }
                        } else {
                            style = style + " | " + pitchTag + ' ' + signatureTag;
                        }
                    }
                } else if (searchData.getModeTags().size() > 0) {
                    iteratorB = searchData.getModeTags().iterator();
                    while(iteratorB.hasNext()) {
                        keyTag = (String)iteratorB.next();
                        style = style + " | " + pitchTag + ' ' + keyTag;
                    }
                } else {
                    style = style + " | " + pitchTag;
                }
            }
        } else if (searchData.getSignatureTags().size() > 0) {
            iteratorB = searchData.getSignatureTags().iterator();

            while(iteratorB.hasNext()) {
                String signature = (String)iteratorB.next();
                if (searchData.getModeTags().size() > 0) {
                    basicK = searchData.getModeTags().iterator();
                    while(basicK.hasNext()) {
                        basicKeyTag = (String)basicK.next();
                        style = style + " | " + signature + ' ' + basicKeyTag;
                    }
                } else {
                    style = style + " | " + signature;
                }
            }
        } else if (searchData.getModeTags().size() > 0) {
            basicL = searchData.getModeTags().iterator();
            while(basicL.hasNext()) {
                keyTag = (String)basicL.next();
                style = style + " | " + keyTag;
            }
        }

        holder.style.setText(style);
        String basicPlayCount = "";
        String basicDuration = "";

        // Counts below 1000 are shown as they are; larger counts are shown in thousands with one
        // decimal. 999 shows "999", 1234 shows "1.2k" and 15000 shows "15.0k".
        if(searchData.getPlayCount() < 1000){
            basicPlayCount = String.valueOf(searchData.getPlayCount());
        }
        else {
            DecimalFormat df = new DecimalFormat("0.0");
            basicPlayCount = df.format((double) searchData.getPlayCount() / 1000) + "k";
        }

        // The attribute line pairs the play count with the formatted duration, joined by " · ".
        basicDuration = basicPlayCount + " · " + CommonUtils.formatDuration(searchData.getDuration());
        holder.attributes.setText(basicDuration);

        // A new listener is made on every bind, holding this row's data and the position it was
        // bound at.
        holder.itemView.setOnClickListener(new BeatClickListener(holder, searchData, position));
    }

    public final void setData(@NotNull ArrayList<BeatData> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    /**
     * The id is just the position, so it changes whenever rows shift.
     */
    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    public interface BeatClickCallback {
        void onItemClick(@NotNull BeatData searchData, int position);
    }

    /**
     * Caches a row's child views. The adapter reference lets a click listener read the adapter's
     * current callback.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
         // adapter that created this holder
         final BeatAdapter adapter = BeatAdapter.this;
         @NotNull
         public final ImageView cover;
         @NotNull
         public final ImageCircleView avatar;
         @NotNull
         public final TextView name;
         @NotNull
         public final TextView userName;
         @NotNull
         public final TextView price;
         @NotNull
        public final TextView style;
        @NotNull
        public final TextView attributes;
         @NotNull
         public final TextView discount;


        /**
         * Each child view is found once when the holder is created, so binding does no
         * findViewById lookups.
         */
        public ViewHolder(@NotNull View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.beat_music_icon);
             this.cover = (ImageView) view;
            view = itemView.findViewById(R.id.beat_music_user_icon);
            this.avatar = (ImageCircleView) view;
            view = itemView.findViewById(R.id.beat_music_name);
            this.name = (TextView) view;
            view = itemView.findViewById(R.id.beat_music_user_name);
            this.userName = (TextView)view;
            view = itemView.findViewById(R.id.beat_music_price);
            this.price = (TextView)view;
            view= itemView.findViewById(R.id.beat_style);
            this.style = (TextView)view;
            view= itemView.findViewById(R.id.beat_music_attr);
            this.attributes = (TextView)view;
            view= itemView.findViewById(R.id.beat_discount);
            this.discount = (TextView)view;
        }
    }
}

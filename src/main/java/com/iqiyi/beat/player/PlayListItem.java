/*
 * One row of the playlist, showing a beat's name and stage name, an animation marking the beat
 * that PlayerManager holds as current, and a close button. setData shortens the two texts with
 * "..." until their measured widths together fit in the screen width minus 105dp. It then updates
 * the current-beat marker and makes a click on the row play this beat. The close button gets a
 * listener built from this row and the IPlayListItem passed to the constructor.
 */
package com.iqiyi.beat.player;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.BeatData;

import app.common.util.DensityUtil;
import app.common.util.ScreenUtils;
import app.player.PlayerManager;
import app.player.PlayListItemClickListener;
import app.ui.util.CommonUtils;


import java.util.HashMap;

public final class PlayListItem extends FrameLayout {
    public HashMap viewCache;
    /**
     * Data from the last setData call; may be null.
     */
    public BeatData beatData;
    /**
     * Whether the row shows the current beat; it is updated only when PlayerManager has a current
     * beat.
     */
    public boolean isCurrent;
    public Paint paint = new Paint();
    /**
     * Pixel sizes for 15sp and 12sp; the shared paint is switched to the matching size before each
     * text is measured.
     */
    public float titleTextSize;
    public float subtitleTextSize;
    /**
     * Measured widths of the current texts. The ellipsis widths stay 0 until "..." has been
     * appended, and the loop uses that as its marker.
     */
    public float titleWidth;
    public float titleEllipsisWidth;
    public float subtitleWidth;
    public float subtitleEllipsisWidth;
    public int maxWidth;
    public String titleText = "";
    public String subtitleText = "";
    public String ellipsis = "...";

    // Bit 8 of defaultMask selects the default style attribute; the attribute set is never passed on.
    public PlayListItem(IPlayListItem iPlayListItem, Context context, AttributeSet attributeSet, int defStyleAttr, int defaultMask) {
        super(context, null, (defaultMask & 8) != 0 ? 0 : defStyleAttr);
        this.titleTextSize = DensityUtil.sp2px(context, 15.0f);
        this.subtitleTextSize = DensityUtil.sp2px(context, 12.0f);
        this.maxWidth = ScreenUtils.getScreenWidth(context) - DensityUtil.dp2px(context, 105.0f);
        CommonUtils.getLayoutInflater(this).inflate(R.layout.view_player_list_item, this);
        ((ImageView) findCachedView(R.id.close)).setOnClickListener(new PlayListItemClickListener(this, iPlayListItem));
    }

    /**
     * With null data the texts keep whatever the previous call left, the row click passes null to
     * playSong, and isCurrent becomes false when a current beat exists.
     */
    public final void setData(BeatData beatData) {
        this.beatData = beatData;
        if (beatData != null) {
            this.titleText = beatData.getBeatName();
            // The subtitle starts with " - " so that it reads as a continuation of the title.
            StringBuilder builder = new StringBuilder(" - ");
            builder.append(beatData.getStageName());
            this.subtitleText = builder.toString();
            this.paint.setTextSize(this.titleTextSize);
            this.titleWidth = this.paint.measureText(this.titleText);
            this.titleEllipsisWidth = 0.0f;
            this.paint.setTextSize(this.subtitleTextSize);
            this.subtitleWidth = this.paint.measureText(this.subtitleText);
            this.subtitleEllipsisWidth = 0.0f;
            // Drop characters before the ellipsis, first from the subtitle and then from the title, until both fit.
            while (this.titleWidth + this.subtitleWidth > ((float) this.maxWidth)) {
                if (this.subtitleEllipsisWidth == 0.0f) {
                    this.paint.setTextSize(this.subtitleTextSize);
                    this.subtitleEllipsisWidth = this.paint.measureText(this.ellipsis);
                    this.subtitleText = new StringBuilder(this.subtitleText).append(this.ellipsis).toString();
                }
                // Trace: subtitle " - ab" becomes " - ab..." (length 8), so removeRange(4, 5)
                // drops "b" and leaves " - a...". Once only "..." remains, the subtitle becomes
                // empty and the title gets its own ellipsis.
                if (this.subtitleText.length() > this.ellipsis.length()) {
                    this.subtitleText = kotlin.text.StringsKt.removeRange(this.subtitleText, this.subtitleText.length() - this.ellipsis.length() - 1, this.subtitleText.length() - this.ellipsis.length()).toString();
                    if (this.subtitleText.length() == this.ellipsis.length()) {
                        this.subtitleText = "";
                        if (this.titleEllipsisWidth == 0.0f) {
                            this.paint.setTextSize(this.titleTextSize);
                            this.titleEllipsisWidth = this.paint.measureText(this.ellipsis);
                            this.titleText = new StringBuilder(this.titleText).append(this.ellipsis).toString();
                        }
                    }
                } else {
                    // Reached once the subtitle is empty: removes the title character just before
                    // its ellipsis, in the same way.
                    this.titleText = kotlin.text.StringsKt.removeRange(this.titleText, this.titleText.length() - this.ellipsis.length() - 1, this.titleText.length() - this.ellipsis.length()).toString();
                }
                // Both widths are measured again at their own sizes, because the shared paint's
                // text size was changed above.
                this.paint.setTextSize(this.titleTextSize);
                this.titleWidth = this.paint.measureText(this.titleText);
                this.paint.setTextSize(this.subtitleTextSize);
                this.subtitleWidth = this.paint.measureText(this.subtitleText);
            }
        }
        ((TextView) findCachedView(R.id.beat_name)).setText(this.titleText);
        ((TextView) findCachedView(R.id.producter_name)).setText(this.subtitleText);
        BeatData currentBeat = PlayerManager.getInstance().getCurrentBeat();
        if (currentBeat != null) {
            // Rows match the current beat by beat id.
            this.isCurrent = beatData != null && currentBeat.getBeatId() == beatData.getBeatId();
            ((LottieAnimationView) findCachedView(R.id.lottie)).setVisibility(this.isCurrent ? View.VISIBLE : View.INVISIBLE);
            // The animation plays only on the current row while the service is playing; otherwise
            // it is stopped.
            if (!this.isCurrent || !PlayerManager.getInstance().isServicePlaying()) {
                ((LottieAnimationView) findCachedView(R.id.lottie)).cancelAnimation();
            } else {
                ((LottieAnimationView) findCachedView(R.id.lottie)).playAnimation();
            }
            ((TextView) findCachedView(R.id.beat_name)).setSelected(this.isCurrent);
            ((TextView) findCachedView(R.id.producter_name)).setSelected(this.isCurrent);
        }
        // Without a current beat the marker is hidden, while isCurrent and the texts' selected
        // state keep their previous values.
        if (currentBeat == null) {
            ((LottieAnimationView) findCachedView(R.id.lottie)).setVisibility(View.INVISIBLE);
        }
        // A new listener is set on each call, so the row always plays the data from the latest
        // setData.
        setOnClickListener(new PlayItemClickListener(beatData));
    }

    /**
     * Removal callback; it receives a beat and whether that beat is the current one.
     */
    public interface IPlayListItem {
        void onRemoveClicked(BeatData beatData, boolean isCurrent);
    }

    /**
     * Caches views by id after the first findViewById; ids that resolve to null are looked up
     * again on each call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}

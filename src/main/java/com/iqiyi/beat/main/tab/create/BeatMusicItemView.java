/*
 * Renders one beat as a card. bind fills the cover, discount badge, title, producer avatar and
 * name, and play count from a BeatData, then wires throttled clicks. A tap on the whole card
 * raises the play count stored in that BeatData, redraws the count and reports onBeatClick. Taps
 * on the producer name or avatar go through UserClickListener to onProducerClick. Child views are
 * found once per id through getCachedView.
 */
package com.iqiyi.beat.main.tab.create;

import kotlin.Unit;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.Activitydata;
import com.iqiyi.beat.main.model.BeatData;
import com.iqiyi.beat.ui.widget.ImageCircleView;

import app.ui.util3.ImageSize;
import app.ui.util.CommonUtils;
import app.core.image.ImageLoader;
import app.util.AppUtils;

import java.text.DecimalFormat;
import java.util.HashMap;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BeatMusicItemView extends ConstraintLayout
{

    public HashMap viewCache;

    public BeatMusicItemView(Context context)
    {
        this(context, null);
    }

    public BeatMusicItemView(Context context, AttributeSet attributeset)
    {
        this(context, attributeset, 0);
    }

    public BeatMusicItemView(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
        LayoutInflater.from(context).inflate(R.layout.beat_music_main_item_view, this);
    }

    public final void bind(BeatData beatdata, ProducerItemListener produceritemlistener)
    {
        // The cover URL is sized through formatCdnPicture for the beat size, and the same default
        // cover shows while loading and on failure.
        ImageLoader.getRequestManagerByView((ImageView)getCachedView(R.id.beat_music_main_item_icon)).load(CommonUtils.formatCdnPicture(beatdata.getCoverCdnUrl(), ImageSize.BEAT)).placeholder(R.drawable.default_cover_big).error(R.drawable.default_cover_big).centerCrop().into((ImageView)getCachedView(R.id.beat_music_main_item_icon));
        TextView textview = (TextView)getCachedView(R.id.beat_discount);
        int visibility;
        // The discount badge hides when no discount value is present.
        if (AppUtils.isEmptyValue(beatdata.getFmtDiscount()))
            visibility = View.GONE;
        else
            visibility = View.VISIBLE;
        textview.setVisibility(visibility);
        textview = (TextView)getCachedView(R.id.beat_discount);
        // The text is set even while the badge is hidden: the discount value followed by a fixed
        // suffix character.
        textview.setText((new StringBuilder()).append(beatdata.getFmtDiscount()).append("\u6298").toString());
        ImageView imageview = (ImageView)getCachedView(R.id.beat_play_num_icon);
        AppUtils.loadImage(imageview, R.drawable.home_icon_playnumber, null, 2);
        textview = (TextView)getCachedView(R.id.beat_music_main_item_name);
        textview.setText(beatdata.getBeatName());
        ImageLoader.getRequestManagerByView((ImageCircleView)getCachedView(R.id.beat_music_main_item_user_icon)).load(CommonUtils.formatCdnPicture(beatdata.getAvatar(), ImageSize.ICON)).placeholder(R.drawable.portrait_default_big).error(R.drawable.portrait_default_big).centerCrop().into((ImageCircleView)getCachedView(R.id.beat_music_main_item_user_icon));
        textview = (TextView)getCachedView(R.id.beat_music_main_item_user_name);
        StringBuilder stringbuilder = (new StringBuilder()).append(beatdata.getStageName());
        String brandSuffix;
        // TextUtils.isEmpty is true for null as well as "", so a missing brand adds nothing;
        // otherwise a fixed separator and the brand name follow the stage name.
        if (TextUtils.isEmpty(beatdata.getBrandName()))
            brandSuffix = "";
        else
            brandSuffix = (new StringBuilder()).append(" \267 ").append(beatdata.getBrandName()).toString();
        textview.setText(stringbuilder.append(brandSuffix).toString());
        String playCount;
        // counts from 1000 on are shown in thousands, e.g. 1.2k
        if (beatdata.getPlayCount() < 1000)
            playCount = String.valueOf(beatdata.getPlayCount());
        else
            playCount = (new StringBuilder()).append((new DecimalFormat("0.0")).format((double)beatdata.getPlayCount() / 1000D)).append("k").toString();
        // DecimalFormat "0.0" keeps one decimal, so 999 shows as "999" while 15678 becomes 15.678
        // and shows as "15.7k".
        textview = (TextView)getCachedView(R.id.beat_music_main_item_play_num);
        textview.setText(playCount);
        // A local class that captures beatdata and produceritemlistener, so each bind call builds
        // a listener tied to that call's data.
        class PlayClickListener extends Lambda
            implements Function1
        {

            public Object invoke(Object view)
            {
                // The count is raised in the BeatData object itself, so the new value persists and
                // shows again if that object is bound later.
                beatdata.setPlayCount(beatdata.getPlayCount() + 1);
                String playCount;
                if (beatdata.getPlayCount() < 1000)
                    playCount = String.valueOf(beatdata.getPlayCount());
                else
                    playCount = (new StringBuilder()).append((new DecimalFormat("0.0")).format((double)beatdata.getPlayCount() / 1000D)).append("k").toString();
                TextView playNumView = (TextView)getCachedView(R.id.beat_music_main_item_play_num);
                playNumView.setText(playCount);
                // The listener is optional; with null, the count still rises and is redrawn.
                if (produceritemlistener != null)
                    produceritemlistener.onBeatClick(beatdata);
                return Unit.INSTANCE;
            }

            public PlayClickListener()
            {
                // Arity 1 matches the single view argument that invoke receives.
                super(1);
            }
        }

        // The 500 ms throttle applies to taps on the whole card, so the count rises at most as
        // often as setThrottledClick lets clicks through.
        CommonUtils.setThrottledClick(this, 500L, new PlayClickListener());
        TextView userNameView = (TextView)getCachedView(R.id.beat_music_main_item_user_name);
        // Ids 0 and 1 only tell the name text from the avatar. Both reach onProducerClick with the
        // same beatdata.
        CommonUtils.setThrottledClick(userNameView, 500L, new UserClickListener(0, produceritemlistener, beatdata));
        ImageCircleView imagecircleview = (ImageCircleView)getCachedView(R.id.beat_music_main_item_user_icon);
        CommonUtils.setThrottledClick(imagecircleview, 500L, new UserClickListener(1, produceritemlistener, beatdata));
    }

    /**
     * Each id is looked up with findViewById only until a non-null view is cached; bind relies on
     * this to reach the same children many times per call.
     */
    public View getCachedView(int id)
    {
        if (viewCache == null)
            viewCache = new HashMap();
        View view = (View)viewCache.get(Integer.valueOf(id));
        if (view == null)
        {
            view = findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * The callbacks the card reports to. bind calls onBeatClick from a card tap, and calls
     * onProducerClick through UserClickListener from the name and avatar.
     */
    public interface ProducerItemListener
    {

        public abstract void onActivityInfo(Activitydata activitydata);

        public abstract void onProducerClick(BeatData beatdata);

        public abstract void onBeatClick(BeatData beatdata);
    }

}

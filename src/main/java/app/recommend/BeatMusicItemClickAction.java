/*
 * Kotlin one-argument callback for an activity row: when invoked with the clicked view, it
 * forwards that row's Activitydata to the owning adapter's itemListener, if one is set.
 */
package app.recommend;

import android.view.View;

import com.iqiyi.beat.main.model.Activitydata;
import com.iqiyi.beat.main.tab.create.BeatMusicItemView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BeatMusicItemClickAction extends Lambda<Unit> implements Function1<View, Unit> {
    public final ActivitiesAdapter.ActivityViewHolder holder;
    public final Activitydata activityData;

    public BeatMusicItemClickAction(ActivitiesAdapter.ActivityViewHolder activityViewHolder, Activitydata activitydata) {
        // The argument is the lambda's arity, one parameter here.
        super(1);
        this.holder = activityViewHolder;
        this.activityData = activitydata;
    }

    @Override
    public Unit invoke(View view) {
        onClick(view);
        return Unit.INSTANCE;
    }

    public final void onClick(View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // Looked up through the holder at click time, not stored at bind time.
        BeatMusicItemView.ProducerItemListener producerItemListener = this.holder.getAdapter().itemListener;
        if (producerItemListener != null) {
            producerItemListener.onActivityInfo(this.activityData);
        }
    }
}

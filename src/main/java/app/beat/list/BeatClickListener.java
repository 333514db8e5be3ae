/*
 * Click handler for one beat row. It passes the row's bound data and position to the adapter's
 * callback, read through the holder at click time, and does nothing when no callback is set.
 */
package app.beat.list;

import android.view.View;

import com.iqiyi.beat.main.model.BeatData;

public final class BeatClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
        BeatAdapter.BeatClickCallback callback = holder.adapter.listener;
        if (callback != null) {
            callback.onItemClick(beatData, position);
        }
    }

    public BeatClickListener(BeatAdapter.ViewHolder holder, BeatData beatData, int position) {
        this.holder = holder;
        this.beatData = beatData;
        this.position = position;
    }

    public final BeatAdapter.ViewHolder holder;
    public final BeatData beatData;
    public final int position;
}

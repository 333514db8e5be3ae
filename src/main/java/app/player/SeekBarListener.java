/*
 * While the user drags, the periodic progress updater is stopped and only the time label follows
 * the thumb. On release, the progress becomes a player position, the player seeks, and the updater
 * restarts only if the service is playing.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;

import android.widget.SeekBar;

import com.iqiyi.beat.player.BeatDetailActivity;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final BeatDetailActivity activity;

    public SeekBarListener(BeatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        // Programmatic progress changes, such as those from the updater, are ignored; only drags
        // update the time text.
        if (fromUser) {
            this.activity.updateProgressTime(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        // Stops the updater so it cannot move the thumb back during a drag.
        this.activity.handler.removeCallbacks(this.activity.progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        BeatDetailActivity activity = this.activity;
        BeatDetailActivity.Companion companion = BeatDetailActivity.Companion;
        // The activity maps the bar's progress to a playback position before the seek.
        int position = activity.progressToPosition(seekBar.getProgress());
        PlayerManager playerManager = PlayerManager.instance;

        PlayerManager.getInstance().seekTo(position);
        if (PlayerManager.getInstance().isServicePlaying()) {
            // Removing before posting keeps a single updater queued. When paused, the updater
            // stays stopped.
            this.activity.handler.removeCallbacks(this.activity.progressUpdater);
            this.activity.handler.post(this.activity.progressUpdater);
        }
    }
}

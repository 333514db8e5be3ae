/*
 * Reacts to the end of audio playback on the publish screen by clearing the activity's playing
 * flag and showing the audio cover group again.
 */
package app.feed.publish;

import android.view.View;
import android.widget.FrameLayout;

import com.iqiyi.beat.R;
import com.iqiyi.beat.feed.PublishActivity;

public final class AudioCoverCallback implements AudioPlayerHelper.PlaybackCallback {
    public final PublishActivity activity;

    /**
     * Called through PlaybackCompletionListener, and also after a playback error, because
     * PlaybackErrorListener returns false.
     */
    @Override
    public void onPlaybackCompleted() {
        this.activity.isAudioPlaying = false;
        FrameLayout audioCover = (FrameLayout) this.activity.findViewById(R.id.audio_cover_gruop);
        audioCover.setVisibility(View.VISIBLE);
    }

    public AudioCoverCallback(PublishActivity activity) {
        super();
        this.activity = activity;
    }
}

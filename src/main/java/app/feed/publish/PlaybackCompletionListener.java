/*
 * Forwards MediaPlayer completion to the callback given to AudioPlayerHelper.play; with a null
 * callback, completion passes silently.
 */
package app.feed.publish;

import android.media.MediaPlayer;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final AudioPlayerHelper.PlaybackCallback callback;

    @Override
    public final void onCompletion(MediaPlayer mp) {
        AudioPlayerHelper.PlaybackCallback playbackCallback = this.callback;
        if (playbackCallback != null) {
            playbackCallback.onPlaybackCompleted();
        }

    }

    public PlaybackCompletionListener(AudioPlayerHelper.PlaybackCallback callback) {
        super();
        this.callback = callback;
    }
}

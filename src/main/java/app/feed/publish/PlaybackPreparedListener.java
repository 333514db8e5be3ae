/*
 * Starts playback once asynchronous preparation finishes, then seeks to the start position in
 * milliseconds if it is positive. For example, 0 plays from the beginning and 15000 jumps to 15
 * seconds.
 */
package app.feed.publish;

import android.media.MediaPlayer;

public final class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
    public final int startPosition;

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != null) {
            mp.start();
        }

        long position = this.startPosition;
        if (position > 0L && mp != null) {
            mp.seekTo((int)position);
        }

    }

    public PlaybackPreparedListener(int startPosition, String url) {
        super();
        this.startPosition = startPosition;
    }
}

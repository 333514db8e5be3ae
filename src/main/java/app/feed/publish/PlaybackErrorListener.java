/*
 * Returning false from onError makes MediaPlayer call its completion listener, so failed playback
 * ends the same way as finished playback.
 */
package app.feed.publish;

import android.media.MediaPlayer;

public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }
}

/*
 * Plays one audio URL at a time through a single shared MediaPlayer, reached via getInstance,
 * which builds the helper lazily and thread-safely. play pauses the app's PlayerManager, reuses or
 * creates the player, and rebinds the completion and prepared listeners. It then starts
 * asynchronous preparation, and playback begins in PlaybackPreparedListener. release frees the
 * player, so the next play builds a new one.
 */
package app.feed.publish;

import android.media.MediaPlayer;

import app.common.util.LogUtilsKt;
import app.player.PlayerManager;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class AudioPlayerHelper {
    public MediaPlayer player;
    public static final AudioPlayerHelper INSTANCE = null;
    public static final Lazy instanceHolder = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, AudioPlayerFactory.INSTANCE);

    public static final AudioPlayerHelper getInstance() {
        return (AudioPlayerHelper)instanceHolder.getValue();
    }

    public final int getAudioSessionId() {
        MediaPlayer mediaPlayer = this.player;
        // -1 means there is no player, either before the first play or after release.
        return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : -1;
    }

    public final void play(String url, PlaybackCallback callback , int startPosition) {
        PlayerManager manager = PlayerManager.instance;
        PlayerManager.getInstance().pause();
        if (this.player == null) {
            this.player = new MediaPlayer();
            MediaPlayer newPlayer = this.player;
            if (newPlayer != null) {
                newPlayer.setOnErrorListener(new PlaybackErrorListener());
            }
        }
        MediaPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            // The listener is set on every call, so only the latest callback hears about
            // completion.
            currentPlayer.setOnCompletionListener((MediaPlayer.OnCompletionListener)(new PlaybackCompletionListener(callback)));
        }

        try {
            MediaPlayer mediaPlayer = this.player;
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                // reset returns a reused player to its idle state, which setDataSource requires,
                // and it drops whatever track was playing.
                mediaPlayer.reset();
                mediaPlayer.setOnPreparedListener(new PlaybackPreparedListener(startPosition, url));
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
            }
        } catch (Throwable e) {
            // Any failure, such as a bad URL, is only logged, and the call returns without
            // playing.
            LogUtilsKt.log(e.toString(), null, 2);
        }
    }

    public final void release() {
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.release();
        }

        this.player = null;
    }

    public interface PlaybackCallback {
        void onPlaybackCompleted();
    }
}

/*
 * Callbacks a song player uses to report progress, song changes, buffering percent and whether it
 * is playing.
 */
package app.player.download;

import com.iqiyi.beat.player.service.Song;

public interface SongListener {

    @SuppressWarnings("unused")
    void onSongProgress(int progress);

    void onSongChanged(Song song);

    @SuppressWarnings("unused")
    void onBufferingUpdate(int percent);

    void onPlayingChanged(boolean isPlaying);
}

package app.player.download;

import com.iqiyi.beat.main.model.BeatData;

/**
 * Callbacks for playback events about individual beats and overall state.
 */
public interface PlaybackListener {

    void onBeatChanged(BeatData completedBeat);

    void onStateChanged(PlayState state);

    void onBeatPlaying(BeatData beat);

    void onBeatPaused(BeatData beat);

    void onBeatLoaded(BeatData song);

    @SuppressWarnings("unused")
    void onProgress(int progress);

    @SuppressWarnings("unused")
    void onBufferingUpdate(int percent);

    @SuppressWarnings("unused")
    void onModeChanged(PlayMode playMode);

    /**
     * Declaration order differs from the status codes, so use getStatus rather than ordinal when a
     * numeric code is needed.
     */
    enum PlayState {
        PLAYING(2),
        PAUSE(0),
        LOADING(1);

        private final int status;

        PlayState(int status) {
            this.status = status;
        }

        public final int getStatus() {
            return status;
        }
    }
}

package app.player.floating;

/**
 * Callbacks from the floating player controls and state.
 */
public interface PlayerListener {
    void onPlay();

    void onPause();

    void onNext();

    void onShuffleChanged(boolean shuffle);

    /**
     * Progress and duration arrive together so listeners can compute a ratio.
     */
    void onProgressChanged(int progress, int duration);

    void onLoadingChanged(boolean isLoading);
}

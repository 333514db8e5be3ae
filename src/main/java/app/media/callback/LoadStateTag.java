package app.media.callback;

/**
 * Told by the capture bar which button was pressed after a capture: discard it, keep it, or pick
 * from the album instead.
 */
public interface LoadStateTag {
    void cancel();

    void confirm();

    void toAlbumFragment();
}

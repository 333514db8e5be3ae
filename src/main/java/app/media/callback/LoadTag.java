package app.media.callback;

/**
 * Told by the capture bar when the shutter button is pressed.
 */
public interface LoadTag {
    void onTake();
}

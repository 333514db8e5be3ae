package app.media.callback;

/**
 * Listener the custom camera view hands to the camera manager for camera errors. The camera code
 * in this tree calls none of its methods, so it declares none.
 */
public interface ErrorCallback {
}

package app.webview.bridge;

/**
 * Explicit JSBridge marker.
 */
public interface JsBridgeMarker {
    /** The container's back key; a bridge with nothing to do then need not override it. */
    default void onBackPressed(Boolean backPressed) {
    }
}

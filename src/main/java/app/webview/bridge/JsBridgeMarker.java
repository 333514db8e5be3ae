package app.webview.bridge;

/**
 * Explicit JSBridge marker.
 */
public interface JsBridgeMarker {
}

package app.webview.bridge;

/**
 * Explicit JSBridge callback marker.
 */
public interface JsBridgeCallbackMarker {
}

package app.webview.download;

/**
 * Told of the web container's pause, resume and stop (QYWebContainer.lifecycleCallback, which the
 * page's "container set" call installs); each does nothing unless a page's callback needs it.
 */
public interface EmptyCallback {
    default void onPause() {
    }

    default void onResume() {
    }

    default void onStop() {
    }
}

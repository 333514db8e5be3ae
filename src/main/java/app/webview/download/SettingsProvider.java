package app.webview.download;

/**
 * Marker type holding the nested settings type.
 */
public interface SettingsProvider {

    public interface Settings2 {
        /** The error page's retry was tapped and the page is loading again. */
        default void onRetry() {
        }
    }
}

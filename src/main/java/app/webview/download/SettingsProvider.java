package app.webview.download;

/**
 * Marker type holding the nested settings type.
 */
public interface SettingsProvider {

    public interface Settings2 {

    }
}

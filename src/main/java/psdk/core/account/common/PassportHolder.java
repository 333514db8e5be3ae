package psdk.core.account.common;

import d.a.k.theme.AppCredentials;

/**
 * Holds one shared AppCredentials instance for the whole process.
 */
public class PassportHolder {
    public static final PassportHolder INSTANCE = new PassportHolder();
    public static final PassportHolder instance = INSTANCE;
    public AppCredentials cache = new AppCredentials();
    /** How the host wants the passport pages to look. */
    public final UiConfig config = new UiConfig();

    public static class UiConfig {
        /** The host asks for the standard alert dialog in place of the passport's own dialog. */
        public boolean useAlertDialog;
    }
}

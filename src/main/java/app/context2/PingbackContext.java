package app.context2;

import android.content.Context;

/**
 * What a pingback manager learns about its app: the app's context, platform, version, device key,
 * language, source and additional data. The app gives its own subclass; the pingback side wraps
 * it (see {@link WrappedPingbackContext}) and falls back to {@link DefaultPingbackContext} when
 * there is none.
 */
public abstract class PingbackContext {

    /** Name of the source the pingbacks come from; null when not set. */
    public String sourceName;
    /** Suffix added to the pingback's names; null when not set. */
    public String suffix;
    /** Source value the manager builder may override; null when not set. */
    public String source;
    /** Identity value the manager builder may override; null when not set. */
    public String identity;

    public abstract Context getContext();

    public abstract String getPlatform();

    public abstract String getVersion();

    public abstract String getDeviceKey();

    public abstract String getLanguage();

    public abstract String getSource();

    public abstract String getAdditional();
}

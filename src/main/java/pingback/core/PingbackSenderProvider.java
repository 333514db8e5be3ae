/*
 * Chooses which sender handles a pingback: the sender stored with the pingback first, then a
 * process-wide override, then a default that does nothing.
 */
package pingback.core;

import org.velreren.android.pingback.Pingback;

@Deprecated
public class PingbackSenderProvider {

    /**
     * Fallback sender that drops every pingback and reports failure.
     */
    public static class NoOpPingbackSender extends BasePingback {

        @Override
        public boolean send(Pingback pingback) {
            return false;
        }

    }

    public static final PingbackSender defaultSender;
    public static PingbackSender overrideSender;

    static {
        defaultSender = new NoOpPingbackSender();
    }

    /**
     * A null pingback skips the store lookup. Each branch checks its sender for null before
     * returning it and defaultSender is always set, so resolve never returns null.
     */
    public static PingbackSender resolve(Pingback pingback) {
        if (pingback != null) {
            PingbackSender sender = pingback.getStore().getLegacyStore();
            if (sender != null) {
                return sender;
            }
        }

        PingbackSender override = overrideSender;
        return override != null ? override : defaultSender;
    }

}

/*
 * Deprecated sender that adds qyidv2 from the pingback's config, then sends along
 * LegacyDefaultPingback's detailed path.
 */
package pingback.legacy;

import org.velreren.android.pingback.Pingback;

@Deprecated
public class QyidV2Pingback extends LegacyDefaultPingback {

    public static volatile QyidV2Pingback instance;

    @Override
    public boolean send(Pingback pingback) {
        // The store's config must be non-null here; the null check in AbstractPingbackSender.send
        // runs only after this call.
        pingback.addParam("qyidv2", pingback.getStore().getConfig().getQyidV2());
        return super.send(pingback);
    }

}

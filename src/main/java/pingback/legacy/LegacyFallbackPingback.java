/*
 * Deprecated adapter: send hands the pingback to the shared SimplePingbackSender and returns its
 * result, so these pingbacks get the shorter parameter set.
 */
package pingback.legacy;

import org.velreren.android.pingback.Pingback;

import pingback.core.BasePingback;
import pingback.core.SimplePingbackSender;

@Deprecated
public class LegacyFallbackPingback extends BasePingback {

    public static volatile LegacyFallbackPingback instance;

    @Override
    public boolean send(Pingback pingback) {
        return SimplePingbackSender.getInstance().send(pingback);
    }

}

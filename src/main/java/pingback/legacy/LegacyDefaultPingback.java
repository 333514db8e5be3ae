/*
 * Deprecated adapter: send hands the pingback to the shared DetailedPingbackSender and returns its
 * result, including false when setup is missing.
 */
package pingback.legacy;

import org.velreren.android.pingback.Pingback;

import pingback.core.BasePingback;
import pingback.core.DetailedPingbackSender;

@Deprecated
public class LegacyDefaultPingback extends BasePingback {

    @Override
    public boolean send(Pingback pingback) {
        return DetailedPingbackSender.getInstance().send(pingback);
    }

}

package beat.app.main.common.pingback;

import app.context2.BasePingbackContext;

/**
 * What the "BeatsHome" pingback manager sends about the app: its platform code (p1); the other
 * device fields come from the base context.
 */
public class BeatPingbackDelegate extends BasePingbackContext {
    @Override
    public String getPlatform() {
        return BeatPingback.P1;
    }
}

package beat.app.main.common.pingback;

import app.context2.BasePingbackContext;

/**
 * What the "BeatsHome" pingback manager sends about the app: its product code; the device
 * fields come from the base context.
 */
public class BeatPingbackDelegate extends BasePingbackContext {
    @Override
    public String getProductCode() {
        return BeatPingback.PRODUCT_CODE;
    }

    @Override
    public String getSubKey() {
        return null;
    }
}

package app.bravavio.ui;

import app.passport.util.ResponseListener;

/**
 * Adapter listener that only holds the response listener it was built with.
 */
public class DeviceItemListener implements DeviceDetailAdapter.OnlineDeviceListener {
    public final ResponseListener host;

    public DeviceItemListener(ResponseListener host) {
        this.host = host;
    }
}

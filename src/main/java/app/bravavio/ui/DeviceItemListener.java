/*
 * Links an OnlineDeviceAdapter to the OnlineDeviceFragment that created it; it defines no
 * behaviour of its own.
 */
package app.bravavio.ui;

import app.passport.util.ResponseListener;

public class DeviceItemListener implements OnlineDeviceAdapter.OnlineDeviceListener {
    public final OnlineDeviceFragment host;

    public DeviceItemListener(OnlineDeviceFragment host) {
        this.host = host;
    }
}

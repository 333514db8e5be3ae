// Stand-in for PanelSwitchHelper's DeviceInfo (com.effective.android:panelSwitchHelper-androidx,
// not served by any Maven registry here): the system bar sizes of one orientation.
package com.effective.android.panel.device;

import android.view.Window;

public class DeviceInfo {
    public final Window window;
    public final boolean isPortrait;
    public final int statusBarH;
    public final int navigationBarH;

    public DeviceInfo(Window window, boolean isPortrait, int statusBarH, int navigationBarH) {
        this.window = window;
        this.isPortrait = isPortrait;
        this.statusBarH = statusBarH;
        this.navigationBarH = navigationBarH;
    }
}

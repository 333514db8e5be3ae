/*
 * On tap, logs out the captured device through PhoneOnlineDetailFragment.kickDevice with a null
 * token and a null verification code, so LogoutDeviceCallback handles the result.
 */
package app.bravavio.ui;

import android.view.View;

import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

public class KickDeviceClickListener implements View.OnClickListener {
    public final PhoneOnlineDetailFragment fragment;
    public final OnlineDeviceInfoNew.Device device;

    public KickDeviceClickListener(PhoneOnlineDetailFragment fragment, OnlineDeviceInfoNew.Device device) {
        this.fragment = fragment;
        this.device = device;
    }

    @Override
    public void onClick(View v) {
        PhoneOnlineDetailFragment.kickDevice(fragment, device, null, null);
    }
}

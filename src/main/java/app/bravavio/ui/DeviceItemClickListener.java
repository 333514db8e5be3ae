/*
 * Opens the detail page for one device row. On tap it reads the adapter's listener at that moment
 * and does nothing if it is null. Otherwise it takes the host page and hands deviceName and
 * deviceId in a Bundle, both as the activity's pendingData and as navigation data.
 */
package app.bravavio.ui;

import android.os.Bundle;
import android.view.View;

import app.ui.page.PageFragment;

import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

public class DeviceItemClickListener implements View.OnClickListener {
    public final OnlineDeviceAdapter adapter;
    public final OnlineDeviceInfoNew.Device device;

    public DeviceItemClickListener(OnlineDeviceAdapter adapter, OnlineDeviceInfoNew.Device device) {
        this.adapter = adapter;
        this.device = device;
    }

    @Override
    public void onClick(View v) {
        OnlineDeviceAdapter.OnlineDeviceListener listener = adapter.listener;
        if(listener != null) {
            // The listener must be a DeviceItemListener; any other type makes this cast throw.
            PageFragment fragment = ((DeviceItemListener) listener).host;
            Bundle bundle = new Bundle();
            bundle.putString("deviceName", device.deviceName);
            bundle.putString("deviceId", device.deviceId);
            // PhoneOnlineDetailFragment.onViewCreated reads deviceName and deviceId back from this
            // pendingData.
            fragment.host.pendingData = bundle;
            // 29: online detail page
            fragment.host.showFragmentWithData(29, bundle);
        }
    }
}

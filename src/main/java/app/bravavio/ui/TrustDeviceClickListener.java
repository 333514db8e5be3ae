/*
 * Toggles one device's selection when its row is tapped. It keeps the check icon, the adapter's
 * selectedIds and the dialog's list in step through notifySelectionChanged.
 */
package app.bravavio.ui;

import android.view.View;

import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

public class TrustDeviceClickListener implements View.OnClickListener {
    public final TrustDeviceAdapter.DeviceViewHolder holder;
    public final TrustDeviceAdapter adapter;
    public final OnlineDeviceInfoNew.Device device;

    public TrustDeviceClickListener(TrustDeviceAdapter adapter, OnlineDeviceInfoNew.Device device, TrustDeviceAdapter.DeviceViewHolder holder) {
        this.adapter = adapter;
        this.device = device;
        this.holder = holder;
    }

    public void onClick(View view) {
        boolean selected;
        // Rows with a nonzero isMaster cannot be toggled.
        if (device.isMaster != 0) {
            return;
        }
        if (holder.selectIcon.isSelected()) {
            holder.selectIcon.setSelected(false);
            selected = false;
            adapter.selectedIds.remove(device.deviceId);
        } else if (adapter.selectedIds.size() >= adapter.deviceInfo.deviceNum) {
            return;
        } else {
            holder.selectIcon.setSelected(true);
            selected = true;
            adapter.selectedIds.add(device.deviceId);
        }
        TrustDeviceAdapter.notifySelectionChanged(adapter, selected, device);
    }
}

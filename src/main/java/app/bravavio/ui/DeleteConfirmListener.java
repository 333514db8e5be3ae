/*
 * Runs when the user confirms a deletion on PrimaryDeviceFragment.
 */
package app.bravavio.ui;

import android.view.View;

import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

public class DeleteConfirmListener implements View.OnClickListener {
    public final PrimaryDeviceFragment fragment;
    public final OnlineDeviceInfoNew.Device device;

    public DeleteConfirmListener(PrimaryDeviceFragment fragment, OnlineDeviceInfoNew.Device device) {
        this.fragment = fragment;
        this.device = device;
    }

    @Override
    public void onClick(View v) {
        // Set before deleteDevice runs because DeleteDeviceCallback later reads
        // fragment.selectedDevice to remove that entry from the list.
        fragment.selectedDevice = device;
        PrimaryDeviceFragment.deleteDevice(fragment, null, null, null, null);
    }
}

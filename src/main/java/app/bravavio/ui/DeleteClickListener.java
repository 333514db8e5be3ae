/*
 * Asks the user to confirm before a trusted device is deleted. A confirm dialog names the device,
 * and its continue button is wired to DeleteConfirmListener, which performs the deletion. When the
 * adapter has no listener, the click is ignored.
 */
package app.bravavio.ui;

import android.view.View;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

import app.authcheck.PassportHelper;

public class DeleteClickListener implements View.OnClickListener {
    public final OnlineDeviceInfoNew.Device device;
    public final DeviceAdapter adapter;

    public DeleteClickListener(DeviceAdapter adapter, OnlineDeviceInfoNew.Device device) {
        this.adapter = adapter;
        this.device = device;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            // the only listener implementation is the primary device page
            PrimaryDeviceFragment fragment = (PrimaryDeviceFragment) adapter.listener;
            PassportHelper.showConfirmDialog(fragment.host, fragment.getString(R.string.psdk_delete_device),
                    fragment.getString(R.string.psdk_delete_device_warn, device.deviceName),
                    fragment.getString(R.string.psdk_phone_my_account_cancel), null,
                    fragment.getString(R.string.psdk_delete_device_continue),
                    new DeleteConfirmListener(fragment, device), null);
        }
    }
}

/*
 * Handles a tap on an online device's logout button. It reaches the page through the adapter's
 * listener and sends a statistics pingback. It then shows a confirmation dialog whose confirm
 * button is a KickDeviceClickListener for this device.
 */
package app.bravavio.ui;

import android.view.View;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

import app.authcheck.PassportHelper;
import passport.pingback.PassportStatistics;

/**
 * 在线设备-注销点击事件
 */
public class DeviceLogoutClickListener implements View.OnClickListener {
    /**
     * Adapter whose listener field is read at click time rather than at construction, so a
     * listener set or cleared later is honoured; a null listener makes the tap do nothing.
     */
    public final DeviceDetailAdapter host;
    public final OnlineDeviceInfoNew.Device device;

    public DeviceLogoutClickListener(DeviceDetailAdapter host, OnlineDeviceInfoNew.Device device) {
        this.host = host;
        this.device = device;
    }

    @Override
    public void onClick(View v) {
        DeviceDetailAdapter.DeviceActionListener listener = host.listener;
        if (listener != null) {
            OnlineDeviceInfoNew.Device device = this.device;
            // The cast requires the listener to be a DeviceDetailCallbackImpl; any other
            // implementation throws ClassCastException here.
            DeviceDetailCallbackImpl handler = (DeviceDetailCallbackImpl) listener;
            PassportStatistics.sendAltPingback("devonline-logout", "Passport", handler.fragment.detailPage, "");
            PhoneOnlineDetailFragment fragment = handler.fragment;
            // 弹窗确认后注销该设备
            PassportHelper.showConfirmDialog(fragment.host, fragment.getString(R.string.psdk_logout_tip),
                    fragment.getString(R.string.psdk_logout_device_tip),
                    fragment.getString(R.string.psdk_phone_my_account_cancel), null,
                    fragment.getString(R.string.psdk_logout),
                    new KickDeviceClickListener(fragment, device), "devonline-logoutpop");
        }
    }
}

/*
 * Shows the sessions of one device and lets the user log them out. onViewCreated reads deviceName
 * and deviceId from the host's pendingData, sends a page pingback and sets the title, and only
 * after that runs the parent's setup. loadOnlineDevices fetches the detail for deviceId and
 * installs a new DeviceDetailAdapter on success. kickDevice sends the logout request for a chosen
 * device, and onActivityResult reopens a verification dialog with a returned token.
 */
package app.bravavio.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.mdevice.MdeviceApiNew;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

import org.velreren.android.video.ui.account.PhoneAccountActivity;

import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;
import passport.AccountHelper;
import passport.pingback.PassportStatistics;

public class PhoneOnlineDetailFragment extends OnlineDeviceFragment {
    public static final int NO_ACTION = 0;

    public String deviceName, deviceId;
    public String detailPage;
    public DeviceDetailAdapter adapter;
    /**
     * onActivityResult skips the verification step while this is null.
     */
    public VerifyCodeDialog verifyHelper;
    public OnlineDeviceInfoNew.Device selectedDevice;

    @Override
    public void loadOnlineDevices() {
        // Every callback path that reaches the UI dismisses this indicator; a failure after detach
        // is only logged.
        host.showLoading(host.getString(R.string.psdk_loading_wait), true);
        MdeviceApiNew.getOnlineDeviceDetail(deviceId, new ResponseListener() {
            @Override
            public void onFailed(Object e) {
                PassportHelper.logPassport("PhoneOnlineDetailUI", "getOnlineDeviceDetail failed: " + e);
                if (!isAdded()) return;
                PassportUtils.showToastResId(host, R.string.psdk_tips_network_fail_and_try);
                host.dismissLoading();
            }

            @Override
            public void onSuccess(Object result) {
                OnlineDeviceInfoNew info = (OnlineDeviceInfoNew) result;
                if (isAdded()) {
                    // Only code A00000 counts as success; any other code shows the server's
                    // message and leaves the current list as it is.
                    if (!"A00000".equals(info.code)) {
                        PassportUtils.showToastText(host, info.msg);
                        host.dismissLoading();
                    } else {
                        // A new adapter replaces any earlier one, so each load rebuilds the list
                        // from the response.
                        adapter = new DeviceDetailAdapter(host, info);
                        adapter.listener = new DeviceDetailCallbackImpl(PhoneOnlineDetailFragment.this);
                        recyclerView.setAdapter(adapter);
                        host.dismissLoading();
                    }
                }
            }
        });
    }

    @Override
    public void onViewCreated(View root, @androidx.annotation.Nullable Bundle savedInstanceState) {
        if (host.pendingData instanceof Bundle) {
            Bundle bundle = (Bundle) host.pendingData;
            deviceName = bundle.getString("deviceName");
            deviceId = bundle.getString("deviceId");
            // A web device id picks the webdetail pingback name; any other id picks the mtdetail
            // name.
            detailPage = AccountHelper.isWebPlatform(deviceId)
                    ? "devonline-webdetail"  : "devonline-mtdetail";
            PassportStatistics.sendAltActPingback(detailPage);
        }

        // Without a Bundle in pendingData, deviceName stays null and the title starts with "null".
        if (host instanceof PhoneAccountActivity) {
            ((PhoneAccountActivity) host).setTitleText(deviceName +
                    getString(R.string.psdk_online_detail));
        }

        // The fields are filled before super.onViewCreated, so deviceId is already set when the
        // parent's setup runs.
        super.onViewCreated(root, savedInstanceState);
    }

    /**
     * Takes the fragment as a parameter and passes it with the device to LogoutDeviceCallback;
     * token and verificationCode may be null, as KickDeviceClickListener passes them.
     */
    public static void kickDevice(final PhoneOnlineDetailFragment fragment,
                           final OnlineDeviceInfoNew.Device selectedDevice,
                           String token, String verificationCode
    ) {
        MdeviceApiNew.kickDevice(selectedDevice.deviceId, selectedDevice.agentType,
                verificationCode, token,
                AccountHelper.getAreaCode(), new LogoutDeviceCallback(fragment, selectedDevice));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 9494 with RESULT_OK goes on; the token extra is optional and stays
        // null when no data comes back.
        if(requestCode == 9494
                && resultCode == Activity.RESULT_OK
        ) {
            String token = null;
            if(data != null) {
                token = data.getStringExtra("token");
            }
            // Reopens the dialog in mode 28 with the account phone, this page, the token and this
            // page's deviceId.
            if(verifyHelper != null) {
                verifyHelper.showWithParams(28,
                        AccountHelper.getPhone(), host, this, token, deviceId);
            }
        }
    }
}

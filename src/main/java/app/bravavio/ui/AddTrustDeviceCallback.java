/*
 * Handles the server reply to a request that adds trusted devices from the add-trust-device
 * dialog, then updates the primary-device fragment and closes the dialog. Both callbacks return at
 * once when the fragment is no longer added, so a detached fragment's host is never touched;
 * otherwise they hide the loading indicator first. The enableProtect flag chooses which pingback
 * is sent and whether the cached device info is marked trust-enabled.
 */
package app.bravavio.ui;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;

import org.json.JSONObject;

import passport.pingback.PassportStatistics;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;

public class AddTrustDeviceCallback implements ResponseListener {

    public final AddTrustDeviceDialog dialog;
    public final PrimaryDeviceFragment fragment;
    public final boolean enableProtect;

    @Override
    public void onSuccess(Object result) {
        JSONObject data = (JSONObject) result;
        if (!this.fragment.isAdded()) {
            return;
        }
        this.fragment.host.dismissLoading();
        String code = data.optString("code");

        // Only code A00000 takes this branch; any other code is logged and the server's msg is
        // shown as a toast.
        if ("A00000".equals(code)) {
            // Without protection mode only a pingback is sent, and the cached deviceInfo is left
            // unchanged.
            if (!this.enableProtect) {
                PassportStatistics.sendAltActPingback("devlock-addcnfsus");
            } else {
                MdeviceInfoNew deviceInfo = this.fragment.deviceInfo;
                if (deviceInfo != null) {
                    deviceInfo.setTrustEnabled(true);
                }
                PassportStatistics.sendPassportPingback("devlock-addsus", "devmng");
            }
            this.fragment.refreshTrustDevices();
        } else {
            PassportHelper.logPassport("PhonePrimaryDeviceUI", "AddTrustDeviceDialog callback code is " + code);
            String msg = data.optString("msg");
            PassportUtils.showToastText(this.fragment.host, msg);
        }

        // Runs after either branch, so the dialog closes whether or not the code matched.
        this.dialog.dismiss();
    }

    @Override
    public void onFailed(Object error) {
        if (!this.fragment.isAdded()) {
            return;
        }
        this.fragment.host.dismissLoading();
        PassportUtils.showToastResId(this.fragment.host, R.string.psdk_tips_network_fail_and_try);
        // Unlike onSuccess, a network failure also closes the dialog after the retry toast.
        this.dialog.dismiss();
    }

    public AddTrustDeviceCallback(PrimaryDeviceFragment deviceFragment, boolean isEnableProtect, AddTrustDeviceDialog addDeviceDialog) {
        this.fragment = deviceFragment;
        this.enableProtect = isEnableProtect;
        this.dialog = addDeviceDialog;
    }

}

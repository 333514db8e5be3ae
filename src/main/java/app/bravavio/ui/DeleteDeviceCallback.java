/*
 * Handles the delete-device reply for PrimaryDeviceFragment. On code A00000 it removes
 * fragment.selectedDevice from the trust adapter's list, redraws it, sends a pingback and shows a
 * toast. Code P00159 asks for SMS verification instead, and other codes show the server message or
 * a generic failure. Each path returns early once the fragment is detached. The optional dialog is
 * dismissed on every outcome except P00159.
 */
package app.bravavio.ui;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

import java.util.List;

import org.json.JSONObject;

import app.passport.base.core.UserInfoUtils;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;

public class DeleteDeviceCallback implements ResponseListener {
    public final PrimaryDeviceFragment fragment;
    public final VerifyCodeDialog dialog;

    public DeleteDeviceCallback(PrimaryDeviceFragment fragment, VerifyCodeDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onFailed(Object obj) {
        // Nothing is touched after the fragment is detached, not even the loading indicator.
        if (!fragment.isAdded()) {
            return;
        }
        fragment.host.dismissLoading();
        PassportUtils.showToastResId(fragment.host, R.string.psdk_tips_network_fail_and_try);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onSuccess(Object obj) {
        JSONObject jsonObj = (JSONObject) obj;
        if (!fragment.isAdded()) {
            return;
        }
        fragment.host.dismissLoading();
        String code = jsonObj.optString("code");
        if ("A00000".equals(code)) {
            DeviceAdapter adapter = fragment.trustAdapter;
            OnlineDeviceInfoNew.Device device = fragment.selectedDevice;
            OnlineDeviceInfoNew deviceInfo = adapter.deviceInfo;
            if (deviceInfo != null) {
                List<OnlineDeviceInfoNew.Device> devices = deviceInfo.devices;
                if (devices != null) {
                    // List.remove matches by equals against selectedDevice; if nothing matches,
                    // the list stays the same but is still redrawn.
                    devices.remove(device);
                    adapter.notifyDataSetChanged();
                }
            }
            PassportStatistics.sendAltActPingback("devlock-deltsus");
            PassportUtils.showToastResId(fragment.host, R.string.psdk_delete_device_success);
            if (dialog != null) {
                dialog.dismiss();
            }
        } else if ("P00159".equals(code)) {
            // Asks for verification on the user's phone with type 29; the current dialog is left
            // open on this path.
            fragment.showVerifyCodeDialog(UserInfoUtils.getPhone(), 29, null);
        } else {
            PassportHelper.logPassport("PhonePrimaryDeviceUI", "deleteDevice code is " + code);
            String msg = jsonObj.optString("msg");
            // The server's msg takes precedence, and the built-in failure string is used only when
            // msg is empty or missing.
            if (StringUtils.isNotEmpty(msg)) {
                PassportUtils.showToastText(fragment.host, msg);
            } else {
                PassportUtils.showToastResId(
                        fragment.host,
                        R.string.psdk_delete_device_fail
                );
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}

/*
 * Handles the reply to a request that turns device protection off for the primary-device fragment.
 * On code A00000 it clears the trust flag on the cached device info, reloads the trust device
 * list, sends a pingback and shows a toast; any other code is logged and a failure toast is shown.
 * A network failure shows a retry toast. Every path first checks that the fragment is still added.
 */
package app.bravavio.ui;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;

import org.json.JSONObject;

import app.common.text.util.BundleFactory;
import passport.pingback.PassportStatistics;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;

public class CloseProtectCallback implements ResponseListener {
    public final PrimaryDeviceFragment fragment;

    @Override
    public void onSuccess(Object result) {
        JSONObject response = (JSONObject) result;
        if (!fragment.isAdded()) {
            return;
        }
        fragment.host.dismissLoading();
        String code = response.optString("code");
        if ("A00000".equals(code)) {
            // When deviceInfo is null, only the refresh, pingback and toast run.
            MdeviceInfoNew deviceInfo = fragment.deviceInfo;
            if (deviceInfo != null) {
                deviceInfo.setTrustEnabled(false);
            }
            fragment.refreshTrustDevices();
            PassportStatistics.sendAltActPingback("devlock-clssus");
            PassportUtils.showToastResId(fragment.host, R.string.psdk_protect_closed);
        } else {
            // The code is logged together with a fixed message and the page tag.
            BundleFactory.logJoined("closeDeviceProtect code is ", code, "PhonePrimaryDeviceUI");
            PassportUtils.showToastResId(fragment.host, R.string.psdk_protect_close_failed);
        }
    }

    @Override
    public void onFailed(Object error) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.host.dismissLoading();
        PassportUtils.showToastResId(fragment.host, R.string.psdk_tips_network_fail_and_try);
    }

    public CloseProtectCallback(PrimaryDeviceFragment fragment) {
        this.fragment = fragment;
    }
}

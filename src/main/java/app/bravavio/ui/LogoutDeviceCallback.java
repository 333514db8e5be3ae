/*
 * Handles the reply to logging out an online device from PhoneOnlineDetailFragment. On success it
 * sends a pingback, shows a toast and removes the device with adapter.updateAdapter. Code P00159
 * builds a new VerifyCodeDialog and sends an SMS code, so VerifyCodeCallback can call kickDevice
 * again with the entered code. Other codes and network failures dismiss any open dialog and show a
 * toast. Nothing runs after the fragment is detached.
 */
package app.bravavio.ui;

import android.os.Bundle;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

import org.json.JSONObject;

import app.common.text.util.BundleFactory;
import app.passport.base.core.UserInfoUtils;
import passport.pingback.PassportStatistics;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;

public class LogoutDeviceCallback implements ResponseListener {
    public final PhoneOnlineDetailFragment fragment;
    public final OnlineDeviceInfoNew.Device device;

    public LogoutDeviceCallback(PhoneOnlineDetailFragment fragment, OnlineDeviceInfoNew.Device device) {
        this.fragment = fragment;
        this.device = device;
    }

    @Override
    public void onFailed(Object obj) {
        if (!fragment.isAdded()) {
            return;
        }
        if (fragment.verifyHelper != null) {
            fragment.verifyHelper.dismiss();
        }
        PassportUtils.showToastResId(fragment.host, R.string.psdk_tips_network_fail_and_try);
    }

    @Override
    public void onSuccess(Object obj) {
        JSONObject object = (JSONObject) obj;
        if (!fragment.isAdded()) {
            return;
        }
        String code = object.optString("code");
        if ("A00000".equals(code)) {
            PassportStatistics.sendAltActPingback("devonline-logoutscs");
            PassportUtils.showToastResId(fragment.host, R.string.psdk_logout_success);
            fragment.adapter.updateAdapter(device);
            if (fragment.verifyHelper != null) {
                fragment.verifyHelper.dismiss();
            }
        } else if ("P00159".equals(code)) {
            // Stored so that VerifyCodeCallback.onDeleteConfirmed can pass the same device to
            // kickDevice.
            fragment.selectedDevice = device;
            String phoneNum = UserInfoUtils.getPhone();
            // A new dialog replaces any previous verifyHelper rather than reusing it.
            fragment.verifyHelper = new VerifyCodeDialog();
            Bundle bundle = new Bundle();
            bundle.putString("phone", phoneNum);
            // Type 28 is written both into the arguments and into the type field below, so both
            // must change together.
            bundle.putInt("type", 28);
            fragment.verifyHelper.setArguments(bundle);
            fragment.verifyHelper.callback = new VerifyCodeCallback(fragment, phoneNum);
            // Marked as already sent just before sendSmsCode is called on this same dialog.
            fragment.verifyHelper.codeAlreadySent = true;
            fragment.verifyHelper.type = 28;
            fragment.verifyHelper.phone = phoneNum;
            fragment.verifyHelper.deviceId = fragment.deviceId;
            fragment.verifyHelper.sendSmsCode(
                    fragment.host,
                    fragment,
                    null,
                    true
            );
        } else {
            if (fragment.verifyHelper != null) {
                fragment.verifyHelper.dismiss();
            }
            BundleFactory.log("kickDevice code is", code, "PhoneOnlineDetailUI");
            PassportUtils.showToastResId(fragment.host, R.string.psdk_logout_failed);
        }
    }
}

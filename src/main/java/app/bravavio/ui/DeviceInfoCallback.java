/*
 * Receives primary-device info for PrimaryDeviceFragment. A null result goes through onFailed,
 * which redraws the page and shows a network toast. A result whose deviceToken is not A00000 shows
 * a toast with its deviceName. Otherwise the info is stored in the shared DeviceSession holder and
 * on the fragment, and refreshView then redraws the page.
 */
package app.bravavio.ui;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;

import d.a.k.account.DeviceSession;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;

public class DeviceInfoCallback implements ResponseListener {
    public final PrimaryDeviceFragment fragment;

    public DeviceInfoCallback(PrimaryDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailed(Object obj) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.host.dismissLoading();
        PrimaryDeviceFragment.refreshView(fragment);
        PassportUtils.showToastResId(fragment.host, R.string.psdk_tips_network_fail_and_try);
    }

    @Override
    public void onSuccess(Object obj) {
        MdeviceInfoNew info = (MdeviceInfoNew) obj;
        if (!fragment.isAdded()) {
            return;
        }
        if (info == null) {
            onFailed(null);
        } else if (!"A00000".equals(info.deviceToken)) {
            PassportUtils.showToastText(fragment.host, info.deviceName);
            fragment.host.dismissLoading();
        } else {
            // The session copy is written before the second isAdded check, so it is kept even if
            // the fragment detaches in between.
            DeviceSession.Holder.instance.device = info;
            if (!fragment.isAdded()) {
                return;
            }
            fragment.deviceInfo = info;
            PrimaryDeviceFragment.refreshView(fragment);
            fragment.host.dismissLoading();
        }
    }
}

/*
 * Receives the device-info response that PhoneNumberFragment requests when none is cached. A null
 * result takes the same path as a network failure. A non-null result is stored in the static
 * DeviceSession holder, so later openings of the page skip the request, and then the fragment
 * continues through jumpToChangePhone.
 */
package app.bravavio.ui;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;

import d.a.k.account.DeviceSession;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;

public class MdeviceInfoCallback implements ResponseListener {
    public final PhoneNumberFragment fragment;

    public MdeviceInfoCallback(PhoneNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailed(Object e) {
        if(!fragment.isAdded()) return;

        fragment.host.dismissLoading();
        PassportUtils.showToastResId(fragment.host, R.string.psdk_tips_network_fail_and_try);
        // Setting pageAction to 0 makes updateActionViews return at once, so the buttons are left
        // as they were.
        fragment.pageAction = 0;
        fragment.updateActionViews();
    }

    @Override
    public void onSuccess(Object result) {
        MdeviceInfoNew info = (MdeviceInfoNew) result;
        if(info == null) {
            onFailed(null);
        } else {
            // Stored even when the fragment has already detached, so the result still fills the
            // cache.
            DeviceSession.Holder.instance.device = info;
            if(fragment.isAdded()) {
                fragment.host.dismissLoading();
                fragment.jumpToChangePhone();
            }
        }
    }
}

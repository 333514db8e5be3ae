/*
 * Connects the verify-code dialog back to PhoneOnlineDetailFragment. On a confirmed code it calls
 * kickDevice with fragment.selectedDevice, the stored phone and the entered code, so
 * LogoutDeviceCallback must set selectedDevice first. onVerified has no effect.
 */
package app.bravavio.ui;

public class VerifyCodeCallback implements VerifyCodeDialog.VerifyCodeCallback {
    public final PhoneOnlineDetailFragment fragment;
    public final String phone;

    public VerifyCodeCallback(PhoneOnlineDetailFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public void onDeleteConfirmed(String verifyCode) {
        String phone = this.phone;
        PhoneOnlineDetailFragment.kickDevice(
                fragment,
                fragment.selectedDevice,
                phone,
                verifyCode
        );
    }

    @Override
    public void onVerified() {
    }
}

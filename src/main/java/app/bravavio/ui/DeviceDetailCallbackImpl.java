/*
 * Keeps the detail fragment as DeviceDetailAdapter's listener; that listener type declares no
 * methods.
 */
package app.bravavio.ui;

public class DeviceDetailCallbackImpl implements DeviceDetailAdapter.DeviceActionListener {
    public final PhoneOnlineDetailFragment fragment;

    public DeviceDetailCallbackImpl(PhoneOnlineDetailFragment fragment) {
        this.fragment = fragment;
    }

}

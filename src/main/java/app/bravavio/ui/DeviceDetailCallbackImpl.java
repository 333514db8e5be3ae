package app.bravavio.ui;

import app.passport.util.ResponseListener;

/**
 * Wraps a response listener as the detail adapter's action listener.
 */
public class DeviceDetailCallbackImpl implements DeviceDetailAdapter.DeviceActionListener {
    public final ResponseListener listener;

    public DeviceDetailCallbackImpl(ResponseListener listener) {
        this.listener = listener;
    }

}

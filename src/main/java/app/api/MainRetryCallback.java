/*
 * PopupController for the main screen: dismiss() asks the activity to request the device
 * permission again, and cancel() does nothing.
 */
package app.api;

import com.iqiyi.beat.main.MainActivity;

import app.player.PopupController;

public final class MainRetryCallback implements PopupController {
    public final MainActivity activity;

    public MainRetryCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void dismiss() {
        this.activity.requestDevicePermission();
    }
}

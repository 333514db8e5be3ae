/*
 * When the user declines the calendar permission dialog, this listener falls back to the
 * phone-number subscription by opening the manager's phone input dialog; it does not dismiss the
 * dialog itself.
 */
package app.pingback;

import android.content.DialogInterface;

import app.debuglog.DebugLog;

public class CancelPermissionListener implements DialogInterface.OnClickListener {

    public final SubscribeManager manager;

    public CancelPermissionListener(SubscribeManager subscribeManager) {
        this.manager = subscribeManager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        DebugLog.debug("PhoneSubscribeMarketing", "取消权限请求");
        this.manager.showPhoneDialog();
    }
}

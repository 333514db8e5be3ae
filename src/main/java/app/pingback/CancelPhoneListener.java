/*
 * Cancel button of the phone input dialog: logs the cancellation and dismisses the dialog if one
 * is given; the manager passed to the constructor is not kept.
 */
package app.pingback;

import android.content.DialogInterface;

import app.debuglog.DebugLog;

public class CancelPhoneListener implements DialogInterface.OnClickListener {
    public CancelPhoneListener(SubscribeManager subscribeManager) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        DebugLog.debug("PhoneSubscribeMarketing", "取消输入手机号");
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}

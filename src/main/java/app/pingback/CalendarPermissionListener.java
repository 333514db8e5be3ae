/*
 * Handles the confirm button of a dialog asking for calendar access. It dismisses the dialog,
 * registers a permission result callback on the manager's activity, and then requests read and
 * write calendar permissions under request code 100. When that result arrives with every
 * permission granted, the callback calls the manager's addToCalendar, which needs both
 * permissions.
 */
package app.pingback;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.iqiyi.webcontainer.commonwebview.CommonWebView;

import android.content.pm.PackageManager;

import core.base.ui.permission.callback.PermissionResultCallback;

public class CalendarPermissionListener implements DialogInterface.OnClickListener {

    public final SubscribeManager manager;

    public CalendarPermissionListener(SubscribeManager subscribeManager) {
        this.manager = subscribeManager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
        String[] strArr = {"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"};
        // The manager's activity must be a CommonWebView; any other activity makes this cast throw
        // ClassCastException.
        CommonWebView commonWebView = (CommonWebView) this.manager.activity;
        // The callback is installed before the request is made, so the result delivered under code
        // 100 finds it.
        commonWebView.permissionCallback = new PermissionResultCallback() {
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                // The event is added once both calendar permissions of request 100 are granted.
                if (requestCode != 100 || grantResults == null || grantResults.length == 0) {
                    return;
                }
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                manager.addToCalendar();
            }
        };
        ActivityCompat.requestPermissions(commonWebView, strArr, 100);
    }
}

/*
 * Popup callback for the permission prompt. Both cancel and dismiss ask the activity to request
 * device permissions. Dismiss also checks through NotificationManagerCompat whether the app's
 * notifications are enabled. If they are off, it opens the system settings page where they can be
 * turned on.
 */
package app.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.iqiyi.beat.main.MainActivity;

import app.player.PopupController;

public final class NotificationPermissionCallback implements PopupController {
        public final MainActivity activity;

        public NotificationPermissionCallback(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void cancel() {
            int defaultTabIndex = MainActivity.DEFAULT_TAB_INDEX;
            // Cancel only triggers the device permission request and never opens settings.
            activity.requestDevicePermission();
        }

        @Override
        public void dismiss() {
            int defaultTabIndex = MainActivity.DEFAULT_TAB_INDEX;
            // The permission request is made before the notification check, whatever that check
            // finds.
            activity.requestDevicePermission();
            Context context = activity;

            Context appContext = context.getApplicationContext();
            androidx.core.app.NotificationManagerCompat notificationManagerCompat = androidx.core.app.NotificationManagerCompat.from(appContext);
            // Settings are opened only when notifications for this app are currently disabled.
            if (!notificationManagerCompat.areNotificationsEnabled()) {
                Intent intent;
                // 应用通知开关界面
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    intent = new Intent();
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("app_package", context.getPackageName());
                    intent.putExtra("app_uid", context.getApplicationInfo().uid);
                    context.startActivity(intent);
                } else {
                    intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    context.startActivity(intent);
                }

            }
        }
    }

package app.webbridge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;

/**
 * JSBRIDGE_PUSH_NOTIFICATION_REQUEST_PERMISSION: notifications cannot be granted from inside
 * the app, so when they are off the app's notification settings are opened for the user.
 * Answers 1 when they are on already, 0 when the user was sent to the settings.
 */
public class PushPermissionHandler implements JsHandlerRegistry.Handler2 {
    public final WebBridge bridge;

    public PushPermissionHandler(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, JsCallback callback) {
        if (activity == null) {
            return;
        }
        boolean enabled = NotificationManagerCompat.from(activity).areNotificationsEnabled();
        if (!enabled) {
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            } else {
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
            }
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        }
        if (callback != null) {
            callback.sendResult(bridge.buildResult(new JSONObject(), enabled ? 1 : 0), true);
        }
    }
}

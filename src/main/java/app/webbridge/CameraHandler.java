/*
 * Opens the album through the bridge when the CAMERA permission is granted, and otherwise requests
 * that permission. The activity and callback are saved on the shared WebBridge first.
 */
package app.webbridge;

import android.Manifest.permission;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry.Handler2;

public class CameraHandler implements Handler2 {

    public final app.webbridge.WebBridge bridge;

    public CameraHandler(app.webbridge.WebBridge bridge) {

        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity,
                       QYWebviewCorePanel panel,
                       JSONObject param,
                       JsCallback callback) {

        bridge.activity = activity;
        bridge.jsCallback = callback;

        // The permission is checked against the application context, not the activity.
        if (ContextCompat.checkSelfPermission(activity.getApplicationContext(),
                permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {//检查权限
            // Request code 128 tags this request; no album is opened in this call.
            ActivityCompat.requestPermissions(activity, new String[]{permission.CAMERA},
                    128);
        } else {
            bridge.openAlbum(activity);
        }
    }
}

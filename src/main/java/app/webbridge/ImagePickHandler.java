/*
 * Stores crop and size settings on the shared bridge, then either hands off to the bridge's camera
 * permission path or opens the album. On Android 6.0 and later it asks for storage read permission
 * before opening the album.
 */
package app.webbridge;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;

/**
 * Lets the page pick an image from the album or the camera.
 */
public class ImagePickHandler implements JsHandlerRegistry.Handler2 {

    public final WebBridge bridge;

    public ImagePickHandler(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, JsCallback callback) {
        // forbidCrop: 1 - forbid crop; 0 default - crop;
        // compressedMaxSize: clamped to 100-5120
        // mode: 0 from album default; otherwise from camera.
        bridge.activity = activity;
        bridge.jsCallback = callback;
        // enabled starts true and only forbidCrop exactly 1 clears it; a missing key reads as 0.
        bridge.enabled = true;

        int forbidCrop = params.optInt("forbidCrop");
        if (forbidCrop == 1) {
            bridge.enabled = false;
        }
        int maxSize = 100;
        bridge.imageQuality = maxSize; // valid size is 100-5120
        // Example: a missing value or 50 leaves 100, 300 gives 300, and 8000 is capped to 5120.
        int compressedMaxSize = params.optInt("compressedMaxSize");
        if (compressedMaxSize > 100) {
            if (compressedMaxSize >= 5120) compressedMaxSize = 5120;
            bridge.imageQuality = compressedMaxSize; // valid 100-5120
        }
        int mode = params.optInt("mode");
        // Any non-zero mode, including a negative one, takes the camera path.
        if (mode != 0) { // from image capture
            bridge.requestCameraPermission(activity);
        } else if (activity != null) { // from album
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                // The album is not opened in this call; after requesting with code 104 it returns,
                // leaving the settings above on the bridge.
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 104);
                return;
            }
            // A new image path is created, kept on the bridge as captureImagePath and passed to
            // openAlbum in one step.
            bridge.openAlbum(activity, callback, bridge.captureImagePath = bridge.newImagePath(activity));
        }
    }
}

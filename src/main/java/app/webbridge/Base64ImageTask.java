/*
 * Sends a captured image back to the page as Base64. It decodes the file at the bridge's
 * captureImagePath, shrinks it with compressUnder100Kb and encodes it. It then replies with
 * {"image": ...} and status 1 through the bridge's stored callback. It reads activity, jsCallback
 * and captureImagePath from the shared bridge, so these must be set before it runs.
 */
package app.webbridge;

import android.graphics.Bitmap;

import java.util.Collections;

import app.device.util.DeviceUtils;
import app.lite.ui.PassportUtils;
import app.pingback.ImageUtils;
import app.webview.bridge.JsBridge;

public class Base64ImageTask implements Runnable {

    public final WebBridge bridge;

    public Base64ImageTask(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        try {
            if (bridge.activity != null) {
                Bitmap bitmap = ImageUtils.decodeSampledFile(bridge.captureImagePath);
                if (bitmap != null) {
                    if (bridge.jsCallback != null) {
                        bridge.jsCallback.sendResult(bridge.buildResult(DeviceUtils
                                        .buildJson(Collections.singletonList("image"),
                                                Collections.singletonList(JsBridge.encodeToBase64(
                                                        DeviceUtils.compressUnder100Kb(bitmap)))),
                                        1), true);
                    }
                    // The bitmap is recycled even when no callback is set, so the decoded pixels
                    // are released either way.
                    bitmap.recycle();
                }
            }
        } catch (IllegalArgumentException e) {
            PassportUtils.reportException(e);
        }
    }
}

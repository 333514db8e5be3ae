/*
 * Works like ScaledImageTask: it replies with the captured image compressed by compressToSize at
 * the bridge's imageQuality, Base64-encoded as {"image": ...} with status 1. It checks activity,
 * callback and captureImagePath up front, so a missing field skips even the decode. A null bitmap
 * or an IllegalArgumentException leaves the page without a reply.
 */
package app.webbridge;

import android.graphics.Bitmap;

import java.util.Collections;

import app.device.util.DeviceUtils;
import app.lite.ui.PassportUtils;
import app.pingback.ImageUtils;
import app.webview.bridge.JsBridge;

public class ThumbnailImageTask implements Runnable {

    public final WebBridge bridge;

    public ThumbnailImageTask(WebBridge bridge) {
        this.bridge = bridge;
    }
    @Override
    public void run() {
        try {
            if (bridge.activity != null && bridge.jsCallback != null && bridge.captureImagePath != null) {
                Bitmap thumbBitmap = ImageUtils.decodeSampledFile(bridge.captureImagePath);
                if (thumbBitmap != null) {
                    bridge.jsCallback.sendResult(bridge.buildResult(DeviceUtils
                                            .buildJson(Collections.singletonList("image"),
                                                    Collections.singletonList(JsBridge.encodeToBase64(
                                                            ImageUtils.compressToSize(thumbBitmap, bridge.imageQuality)))),
                                    1), true);
                    // The bitmap is freed after the reply, because the encoded string already
                    // holds the image.
                    thumbBitmap.recycle();
                }
            }
        } catch (IllegalArgumentException e) {
            PassportUtils.reportException(e);
        }
    }
}

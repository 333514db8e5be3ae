/*
 * Base class for JavaScript bridges. A static helper turns a Bitmap into a Base64 JPEG string, and
 * invoke is exposed to page script but only logs that the call is not acted on, forwarding a
 * timestamped note when the debug switch is on.
 */
package app.webview.bridge;

import android.graphics.Bitmap;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.debuglog.DebugLog;
import app.lite.ui.PassportUtils;
import app.debuglog.LogConfig;
import web.helper.DebugSwitch;

public abstract class JsBridge {
    /**
     * Compresses at JPEG quality 100 and encodes with NO_WRAP, giving one unbroken line; returns
     * null for a null image or on IOException. ByteArrayOutputStream.close has no effect, so
     * toByteArray still works after it.
     */
    public static String encodeToBase64(Bitmap image) {
        String b64Img = null;
        if (image != null) {
            ByteArrayOutputStream byts = null;
            try {
                byts = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.JPEG, 100, byts);
                byts.flush();
                byts.close();
                byte[] byteArray = byts.toByteArray();
                b64Img = Base64.encodeToString(byteArray, Base64.NO_WRAP);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (byts != null) {
                    try {
                        byts.flush();
                        byts.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return b64Img;
    }

    @JavascriptInterface
    public void invoke(final String message) {
        DebugLog.v("CommonJsBridge", "javaScript will not invoke");
        if (DebugSwitch.isEnabled(null)) {
            int logLevel = LogConfig.level;
            PassportUtils.noOp("javaScript will not invoke", "webview_log", null,
                    new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5    HH:mm:ss     ")
                            .format(new Date(System.currentTimeMillis())), "");
        }
    }
}

/*
 * Applies toolbar and status bar colors requested by a page to a QYWebContainer. handle reads the
 * start, end, title text and icon colors plus the statusbarFontBlack flag and checks them. It then
 * posts a ToolbarThemeApplier to the container's main looper to run 20 ms later. No reply is sent
 * to the page on any path.
 */
package app.webbridge;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;

import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry.Handler2;
import app.webview.chrome.ToolbarThemeApplier;

public class StatusBarColorHandler implements Handler2 {

    public StatusBarColorHandler(WebBridge bridge) {
    }

    @Override
    public void handle(Activity container, QYWebviewCorePanel panel, JSONObject mRequestJson, JsCallback callback) {
        String startColor;
        String endColor;
        int isStatusbarBlack;
        String middleTextColor;
        String iconColor;

        if (mRequestJson == null) {
            return;
        }
        if (!(container instanceof QYWebContainer)) {
            return;
        }
        startColor = mRequestJson.optString("startColor", "");
        endColor = mRequestJson.optString("endColor", "");
        // optInt gives -1 when the key is absent or is not a number.
        isStatusbarBlack = mRequestJson.optInt("statusbarFontBlack", -1);
        middleTextColor = mRequestJson.optString("titleTextColor", "");
        iconColor = mRequestJson.optString("titleIconColor", "");
        if (((QYWebContainer) container).nav == null || ((QYWebContainer) container).statusBarSpacer == null) {
            return;
        }
        // 颜色无法解析或为全透明时不处理
        try {
            // Color.parseColor gives 0 for fully transparent black such as #00000000. An empty
            // string, the default above, throws StringIndexOutOfBoundsException, so any missing
            // color aborts.
            if (Color.parseColor(startColor) == 0 || Color.parseColor(endColor) == 0
                    || Color.parseColor(middleTextColor) == 0) {
                return;
            }
            if (Color.parseColor(iconColor) == 0) {
                return;
            }
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            return;
        }
        new Handler(((QYWebContainer) container).getMainLooper()).postDelayed(new ToolbarThemeApplier((QYWebContainer) container, middleTextColor,
                iconColor, startColor, endColor, isStatusbarBlack), 20);
    }
}

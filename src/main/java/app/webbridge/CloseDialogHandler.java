/*
 * Dismisses the store alert dialog held by the panel, if there is one, and logs the panel; nothing
 * is sent back to the page.
 */
package app.webbridge;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;

import app.debuglog.DebugLog;
import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry.Handler2;

public class CloseDialogHandler implements Handler2 {

    public CloseDialogHandler(app.webbridge.WebBridge bridge) {
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject param, JsCallback callback) {

        // panel must be non-null, since it is dereferenced here without a check.
        if (panel.storeAlertDialog != null) {
            DebugLog.infoObject("QYWebDependent", "innercorePanel dismiss  ");
            if (panel.getStoreAlertDialog() != null) {
                panel.getStoreAlertDialog().dismiss();
            }
            DebugLog.infoObject("QYWebDependent", panel.storeAlertDialog);
        }

        DebugLog.infoObject("QYWebDependent", "JSBRIDGE_CLOSE_DIALOG  " + " " + panel);
    }
}

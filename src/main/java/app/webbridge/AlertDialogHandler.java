package app.webbridge;

import android.app.Activity;
import android.content.DialogInterface;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;

import app.ui.dialog3.ConfirmDialog;
import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;

/**
 * JSBRIDGE_SHOW_TIPS: shows the page's tip (title, content) in a dialog with one button
 * (button, "OK" when empty); the page is answered 1 when the user closes it.
 */
public class AlertDialogHandler implements JsHandlerRegistry.Handler2 {
    public final WebBridge bridge;

    public AlertDialogHandler(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, final JsCallback callback) {
        if (activity == null || activity.isFinishing() || params == null) {
            return;
        }
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(activity);
        builder.titleText = params.optString("title");
        builder.messageText = params.optString("content");
        String button = params.optString("button");
        builder.positiveText = button.isEmpty() ? activity.getString(android.R.string.ok) : button;
        builder.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (callback != null) {
                    callback.sendResult(bridge.buildResult(null, 1), true);
                }
            }
        };
        builder.show();
    }
}

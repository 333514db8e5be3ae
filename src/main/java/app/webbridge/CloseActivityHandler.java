/*
 * Finishes the hosting activity at the page's request. When asked, it first sets an OK result that
 * carries a token. StatusDispatcher receives status 1 before the finish.
 */
package app.webbridge;

import android.app.Activity;
import android.content.Intent;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;

import app.pingback.StatusDispatcher;
import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry.Handler2;

public class CloseActivityHandler implements Handler2 {

    public CloseActivityHandler(app.webbridge.WebBridge bridge) {
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject param, JsCallback callback) {

        if (param != null) {
            String result = param.optString("result");
            // Only the exact string "RESULT_OK" sets a result; any other value leaves the
            // activity's result unchanged.
            if ("RESULT_OK".equals(result)) {
                // A missing token becomes an empty string in the extra.
                String token = param.optString("token");
                Intent intent = new Intent();
                intent.putExtra("token", token);
                activity.setResult(Activity.RESULT_OK, intent);
            }

            if ("OPEN_MAIN".equals(param.optString("result"))) {

            }
        }

        // Status 1 is dispatched even when param or activity is null.
        StatusDispatcher.instance.dispatchStatus(1);

        if (activity != null) activity.finish();
    }
}

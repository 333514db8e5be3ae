/*
 * Forwards an activity id and title from the page to a module as a JSON string. The string is
 * placed in a PaoPaoExBean with action 106 under the "cameraJson" extra. Nothing happens for a
 * null param, and no reply is sent to the page.
 */
package app.webbridge;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.paopao.exbean.PaoPaoExBean;

import app.debuglog.DebugLog;
import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry.Handler2;

public class PaoPaoShareHandler implements Handler2 {

    public PaoPaoShareHandler(app.webbridge.WebBridge bridge) {
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject param, JsCallback callback) {

        if (param != null) {
            JSONObject json = new JSONObject();
            try {
                // A missing id or title is stored as an empty string, because optString never
                // yields null.
                json.put("key_activity_id", param.optString("id"));
                json.put("key_activity_title", param.optString("title"));
            } catch (JSONException e) {
                // A failed put is only logged; the bean is still sent with whatever fields were
                // added before the failure.
                DebugLog.errorThrowable("QYWebViewCoreBridgerAgentCallbackImp", e);
            }

            DebugLog.verboseFormatted("QYWebViewCoreBridgerAgentCallbackImp", "json = ", json.toString());

            PaoPaoExBean paopaoHandler = new PaoPaoExBean(106);
            if (activity != null) {
                activity.getApplicationContext();
            }
            // The camera page reads the activity under the "cameraJson" key of the bean's extras.
            paopaoHandler.extras = new android.os.Bundle();
            paopaoHandler.extras.putString("cameraJson", json.toString());
            // The module returned here is dereferenced without a check, so it must be registered.
            ModuleManager.getInstance().getPaoPaoModule().sendDataToModule(paopaoHandler);
        }
    }
}

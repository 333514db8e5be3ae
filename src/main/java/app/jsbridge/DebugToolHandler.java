/*
 * Echoes a page's call back through its JsCallback: each top-level key of the arguments is copied
 * as text into a map, a "desc" entry is added, and the map is sent as JSON.
 */
package app.jsbridge;

import android.app.Activity;
import android.util.Log;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class DebugToolHandler implements JsHandlerRegistry.Handler2 {

    @Override
    public void handle(Activity activity, QYWebviewCorePanel qyWebviewCorePanel, JSONObject jsonObject, JsCallback callback) {
        Log.v("debug tools", "called ");

        Map<String, String> result = new HashMap<>();
        Iterator it = jsonObject.keys();
        try {
            while(it.hasNext()) {
                String key = (String) it.next();
                // getString turns numbers and nested objects into text; a JSONException stops the
                // loop but keeps the keys copied so far.
                result.put(key, jsonObject.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Written after the copy, so it replaces any "desc" the page sent.
        result.put("desc", "echo 你的参数");
        Objects.requireNonNull(callback);
        callback.sendResult(new JSONObject(result), true);
    }
}

/*
 * Handles the tool's settings commands: "edit" stores one name/value pair in the "webview_sp" file
 * on the main thread, and "query" answers with WebViewDownloadUtils.buildWebviewSettingsJson.
 */
package app.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import app.download.webview.WebViewDownloadUtils;
import app.lite.ui.PassportUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

public final class DebugSettingsHandler implements JsBridge.ActionHandler {

    /*
       params:
         message = edit:
              name: key
              value: value
         message = query:

     */
    @Override
    public String handle(final String json) {
        try {
            final JSONObject object = new JSONObject(json);
            // A missing "message" gives "", which matches neither command, so the method returns
            // null.
            String cmd = object.optString("message", "");
            if(TextUtils.equals(cmd, "edit")){
                // The write is posted, so an edit is answered with null, which may come back
                // before the value is stored.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String name = object.optString("name");
                        String value = object.optString("value");
                        PassportUtils.putStringInFile(QyContext.g(), name, value, "webview_sp", false);
                        if(TextUtils.equals(name, "enableChromeDebug")){
                            // Only the exact text "true" turns debugging on; any other value,
                            // including "" for a missing field, turns it off.
                            if(TextUtils.equals(value, "true")){
                                WebView.setWebContentsDebuggingEnabled(true);
                                WebViewDownloadUtils.chromeDebugEnabled = true;
                            }
                            else{
                                WebView.setWebContentsDebuggingEnabled(false);
                                WebViewDownloadUtils.chromeDebugEnabled = false;
                            }
                        }
                    }
                });
            }

            if(TextUtils.equals(cmd, "query")) {
                return WebViewDownloadUtils.buildWebviewSettingsJson();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached for edits, unknown commands and unparsable JSON; sendResult then puts a null
        // message, which org.json drops from the reply.
        return null;
    }
}

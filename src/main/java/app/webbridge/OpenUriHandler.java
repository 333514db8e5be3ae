/*
 * Lets a page on the app's own hosts open a URI as an Android intent. It builds an ACTION_VIEW
 * intent from "uri" and binds it to "packageName" when one is given. It starts the intent as a
 * service when "type" is 0 or as an activity when it is 1. No reply is sent to the page on any
 * path.
 */
package app.webbridge;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;

import app.lite.ui.PassportUtils;
import app.pingback.WebViewUtil;
import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry.Handler2;

public class OpenUriHandler implements Handler2 {
    public OpenUriHandler(WebBridge bridge) {
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel webViewPanel, JSONObject webParams, JsCallback jsCallback) {
        if (webParams != null) {
            String uri = webParams.optString("uri");
            String packageName = webParams.optString("packageName");
            // optInt returns 0 for a missing "type", so a request without it goes to startService;
            // a value other than 0 or 1 starts nothing.
            int requestCode = webParams.optInt("type");

            // only a page of the app's own hosts may open an app or a service
            if (activity != null && uri != null && WebViewUtil.isIqiyiHost(webViewPanel.getCurrentPagerUrl())) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    if ((Object) activity instanceof Application) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // optString gives "" for a missing packageName, which leaves the intent
                    // unbound to any package.
                    if (!packageName.isEmpty()) intent.setPackage(packageName);
                    if (requestCode == 0) {
                        activity.startService(intent);
                    } else if (requestCode == 1) {
                        activity.startActivity(intent);
                    }
                } catch (ActivityNotFoundException | IllegalArgumentException | SecurityException | IllegalStateException e) {
                    PassportUtils.reportException(e);
                }
            }
        }
    }
}

/*
 * Starts contact picking for a web page. It stores the activity and callback on the shared bridge,
 * then either asks for READ_CONTACTS permission or opens the system picker over phone numbers. No
 * reply is sent here: the permission answer arrives under request code 131 and the picked contact
 * under result code 130, and the callback saved on the bridge is what is left to answer the page.
 */
package app.webbridge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry.Handler2;

public class ContactPickHandler implements Handler2 {
    public final WebBridge bridge;

    public ContactPickHandler(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel webViewPanel, JSONObject webParams, JsCallback jsCallback) {
        // Both are set before either branch, so the stored values belong to this call whichever
        // path answers later.
        bridge.activity = activity;
        bridge.jsCallback = jsCallback;
        if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_CONTACTS"}, 131);
        } else {
            Intent intent = new Intent("android.intent.action.PICK",
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            activity.startActivityForResult(intent, 130);
        }
    }
}

/*
 * Returns the device location to a web page. Below Android M it answers straight from the stored
 * latitude and longitude. If no latitude is stored, it hands off to bridge.requestLocation. From M
 * on it first checks both coarse and fine location permissions. If either is missing, it saves the
 * activity and callback on the bridge and asks for both under request code 129. With both granted,
 * it takes the same stored-value-or-request path as older versions.
 */
package app.webbridge;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util5.StringUtils;
import app.debuglog.DebugLog;
import app.lite.ui.PassportUtils;
import app.message.delivery.PingbackManager;
import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry.Handler2;

public class LocationHandler implements Handler2 {
    public final WebBridge bridge;

    public LocationHandler(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel webViewPanel, JSONObject webParams, JsCallback jsCallback) {
        JSONObject json = new JSONObject();
        // Before M, permissions are granted at install time, so no runtime check is made on this
        // branch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (!StringUtils.isEmpty(PingbackManager.getLatitude(activity))) {
                try {
                    json.put("latitude", PingbackManager.getLatitude(activity));
                    // Only latitude is checked for emptiness; longitude is read from the "bi4sdk"
                    // preference file under "BI_LOCATION_LONGTI" and is "" when absent.
                    json.put("longitude", PassportUtils.getStringPreferenceInFile(activity, "BI_LOCATION_LONGTI", "", "bi4sdk"));
                    json.put("result", 1);
                } catch (JSONException e2) {
                    DebugLog.infoObject("QYWebViewCoreBridgerAgentCallbackImp", e2);
                }
                jsCallback.sendResult(json, true);
            } else {
                bridge.requestLocation(activity, jsCallback);
            }
        } else {
            int checkCoarseLocationPermission = ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION");
            int checkFineLocationPermission = ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION");
            // Both permissions must be granted; if either one is missing, both are requested
            // again.
            if (checkCoarseLocationPermission != PackageManager.PERMISSION_GRANTED
                    || checkFineLocationPermission != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[]{
                        "android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_FINE_LOCATION"};
                // These are stored before the request so the later permission answer can be tied
                // to this activity and page callback; no reply is sent on this path.
                bridge.activity = activity;
                bridge.jsCallback = jsCallback;
                ActivityCompat.requestPermissions(activity, permissions, 129);
            } else {
                if (!StringUtils.isEmpty(PingbackManager.getLatitude(activity))) {
                    try {
                        json.put("latitude", PingbackManager.getLatitude(activity));
                        json.put("longitude", PassportUtils.getStringPreferenceInFile(activity, "BI_LOCATION_LONGTI", "", "bi4sdk"));
                        json.put("result", 1);
                    } catch (JSONException e2) {
                        DebugLog.infoObject("QYWebViewCoreBridgerAgentCallbackImp", e2);
                    }
                    jsCallback.sendResult(json, true);
                } else {
                    bridge.requestLocation(activity, jsCallback);
                }
            }
        }
    }
}

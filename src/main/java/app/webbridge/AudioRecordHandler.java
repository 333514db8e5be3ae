/*
 * Starts audio recording for the page when RECORD_AUDIO is already granted, and otherwise only
 * requests that permission. The activity and callback are stored on the shared WebBridge before
 * either branch runs.
 */
package app.webbridge;

import android.Manifest.permission;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;

import app.pingback.AudioRecorder;
import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry.Handler2;

public class AudioRecordHandler implements Handler2 {

    public final app.webbridge.WebBridge bridge;

    public AudioRecordHandler(app.webbridge.WebBridge bridge) {

        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity,
                       QYWebviewCorePanel panel,
                       JSONObject param,
                       JsCallback callback) {

        bridge.activity = activity;
        bridge.jsCallback = callback;

        if (ContextCompat.checkSelfPermission(activity, permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            // The static listener is assigned before start(), replacing any callback left by an
            // earlier call.
            AudioRecorder.listener = callback;
            AudioRecorder.Holder.INSTANCE.start();
        } else {
            // Request code 55 is what the activity's permission result is matched against;
            // recording does not start in this call.
            ActivityCompat.requestPermissions(activity, new String[]{permission.RECORD_AUDIO}, 55);
        }
    }
}

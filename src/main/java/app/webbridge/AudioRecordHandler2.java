package app.webbridge;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;
import app.download.webview.WebViewDownloadUtils;

/**
 * Starts voice recognition, asking for the record audio permission first if needed.
 */
public class AudioRecordHandler2 implements JsHandlerRegistry.Handler2 {

    public final WebBridge bridge;

    public AudioRecordHandler2(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, JsCallback callback) {
        bridge.activity = activity;
        bridge.jsCallback = callback;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            if (callback != null) {
                WebViewDownloadUtils.getSearchModule().startListening(bridge.activity,
                        new VoiceRecognitionCallback(bridge, callback), true);
            }
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 4);
        }
    }
}

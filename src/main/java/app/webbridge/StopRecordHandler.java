/*
 * Stops the AudioRecorder singleton and replies with code 0 and no data. It clears the recording
 * flag, then stops, releases and nulls the underlying recorder if there is one. The reply is sent
 * even when no recording was running.
 */
package app.webbridge;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;

import app.pingback.AudioRecorder;
import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry.Handler2;

public class StopRecordHandler implements Handler2 {

    public final app.webbridge.WebBridge bridge;

    public StopRecordHandler(app.webbridge.WebBridge bridge) {

        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity,
                       QYWebviewCorePanel panel,
                       JSONObject param,
                       JsCallback callback) {

        bridge.jsCallback = callback;

        // The static listener is pointed at this call's callback, replacing the one set when
        // recording started.
        AudioRecorder.listener = callback;
        AudioRecorder recorder = AudioRecorder.Holder.INSTANCE;
        recorder.recording = false;
        if (null != recorder.recorder) {
            recorder.recorder.stop();
            recorder.recorder.release();
            // Nulling the reference makes a repeated stop skip stop() and release().
            recorder.recorder = null;
        }

        JSONObject json = bridge.buildResult(null, 0);
        callback.sendResult(json, true);
    }
}

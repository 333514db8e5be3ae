package app.webbridge;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;

/**
 * JSBRIDGE_OPEN_GYROSCOPE: starts sending the page the device's rotation. type "orientation"
 * listens to the orientation sensor (yaw, pitch, roll), anything else to the gyroscope (x, y,
 * z); interval is the least time in ms between two answers. A page that was listening already
 * is stopped first; STOP_GYROSCOPE (ExitPageHandler) stops it. Answers 0 when the device has no
 * such sensor.
 */
public class GyroscopeHandler implements JsHandlerRegistry.Handler2 {
    public final WebBridge bridge;

    public GyroscopeHandler(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, JsCallback callback) {
        if (activity == null) {
            return;
        }
        int type = params != null && "orientation".equals(params.optString("type"))
                ? Sensor.TYPE_ORIENTATION : Sensor.TYPE_GYROSCOPE;
        double interval = params != null ? params.optDouble("interval", 0) : 0;
        if (Double.isNaN(interval)) {
            interval = 0;
        }
        bridge.releaseSensor();
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(type);
        if (sensor == null) {
            if (callback != null) {
                callback.sendResult(bridge.buildResult(null, 0), true);
            }
            return;
        }
        bridge.jsCallback = callback;
        bridge.sensorManager = sensorManager;
        bridge.sensorListener = bridge.new SensorListener(0.0, interval, callback);
        sensorManager.registerListener(bridge.sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
    }
}

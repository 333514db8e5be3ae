package lib.finance.bankcard.scan.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Turns the torch on in the dark and off again in bright light while a scan runs in AUTO mode.
 * The scan screen registers it in onResume and unregisters it in onPause.
 */
public final class LightSensorListener implements SensorEventListener {
    public static final float TOO_DARK_LUX = 45.0f;
    public static final float BRIGHT_ENOUGH_LUX = 450.0f;

    public final Context context;
    public CameraSession cameraManager;
    public Sensor lightSensor;

    public LightSensorListener(Context context) {
        this.context = context;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        CameraSession session = cameraManager;
        if (session == null || event.values == null || event.values.length == 0) {
            return;
        }
        float lux = event.values[0];
        if (lux <= TOO_DARK_LUX) {
            session.setTorch(true);
        } else if (lux >= BRIGHT_ENOUGH_LUX) {
            session.setTorch(false);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

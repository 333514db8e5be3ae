/*
 * Turns gyroscope rotation rates into two tilt angles, clamps them, and pushes them as ratios to
 * every view in views. init registers this listener at game rate, and cancel unregisters it. The
 * views list is filled by other code, and entries can be null.
 */
package app.player;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.iqiyi.beat.player.GyroscopeImageView;

import java.util.ArrayList;
import java.util.List;

public class GyroscopeSensorListener implements SensorEventListener {
    public long lastTimestamp;

    public SensorManager sensorManager;
    public double angleX;
    public double angleY;
    public List<GyroscopeImageView> views = new ArrayList<>();
    /**
     * Bounds each angle to [-maxAngle, maxAngle], so each ratio stays in [-1, 1].
     */
    public double maxAngle = Math.PI;

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The first event after init only records its timestamp, since there is no earlier reading
        // to measure an interval from.
        if (lastTimestamp != 0) {
            // Timestamps are in nanoseconds and values in rad/s, so 1e-9 yields radians. For
            // example, 0.5 rad/s over 20,000,000 ns adds 0.01 rad.
            angleX += event.values[0] * (event.timestamp - lastTimestamp) * 0.000000001f;
            angleY += event.values[1] * (event.timestamp - lastTimestamp) * 0.000000001f;

            // limit the angle to a certain range
            if (angleX > maxAngle) angleX = maxAngle;
            if (angleX < -maxAngle) angleX = -maxAngle;
            if (angleY > maxAngle) angleY = maxAngle;
            if (angleY < -maxAngle) angleY = -maxAngle;


            // apply to UI
            for (GyroscopeImageView view : views) {
                if (view != null) {
                    // The axes cross: rotation about the device's Y axis drives the horizontal
                    // ratio, and rotation about X drives the vertical one.
                    view.gyroRatioX = angleY / maxAngle;
                    view.gyroRatioY = angleX / maxAngle;
                    view.invalidate();
                }
            }
        }
        lastTimestamp = event.timestamp;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** Starts listening to the gyroscope (the screen resumed); the tilt starts again from level. */
    public void init(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Resetting the timestamp keeps the gap since the last pause out of the next integration
        // step.
        lastTimestamp = 0;
        // Without a sensor manager or gyroscope, nothing registers and the views keep their
        // current ratios.
        Sensor gyroscope = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (gyroscope != null) {
            sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /** Stops listening (the screen paused). */
    public void cancel() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }
}

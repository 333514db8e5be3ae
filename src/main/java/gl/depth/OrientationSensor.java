/*
 * Turns accelerometer and magnetometer readings into device orientation. The constructor registers
 * both sensors. onSensorChanged stores the latest reading of each type, and once both have arrived
 * since the last computation, it builds a rotation matrix and orientation angles. It then passes
 * the angles to each live listener. Listeners are held weakly and pruned as they are collected.
 * Every listener receives the same orientation array, which the next computation overwrites, so a
 * listener that keeps the values must copy them.
 */
package gl.depth;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public class OrientationSensor implements SensorEventListener {
    /**
     * 2 equals SensorManager.SENSOR_DELAY_UI. Being static, it is read at construction, so a
     * change affects only instances created afterwards.
     */
    public static int sensorDelay = 2;
    private final static int BF_ACCELEROMETER = 1;
    private final static int BF_MAGNETIC = 2;
    //重力方向 x,y,z
    public float[] gravity = new float[3];
    //磁场方向 x,y,z
    public float[] geomagnetic = new float[3];
    //由旋转矩阵计算
    public float[] rotationMatrix = new float[16];
    //角度，以弧度定义
    //绕z轴旋转的角度，azimuth,z
    //绕x轴旋转的角度，pitch,x
    //绕y轴旋转的角度，roll ,y
    public float[] orientation = new float[3];
    /**
     * Bit 1 marks an accelerometer reading and bit 2 a magnetometer reading since the last
     * orientation update.
     */
    public int bitmask = 0;
    public SensorManager mSensorManager;
    public Sensor accelerometer;
    public Sensor magnetometer;
    public static OrientationSensor instance;
    //监听设备姿态变化
    public LinkedList<WeakReference<OrientationListener>> listeners = new LinkedList<>();

    public OrientationSensor(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        mSensorManager.registerListener(this, accelerometer, sensorDelay);
        mSensorManager.registerListener(this, magnetometer, sensorDelay);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Cloned because the framework may reuse a SensorEvent's values array.
            gravity = (float[]) event.values.clone();
            bitmask |= BF_ACCELEROMETER;
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = (float[]) event.values.clone();
            bitmask |= BF_MAGNETIC;
        } else {
            return;
        }
        // Pairs readings: the sequence accel, accel, mag computes once, using the newer
        // accelerometer values.
        if (bitmask != (BF_ACCELEROMETER | BF_MAGNETIC)) {
            return;
        }
        // Reset so the next computation again waits for one reading of each type.
        bitmask = 0;
        //获取旋转矩阵(重力md矩阵，磁场md矩阵)
        SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic);
        //通过旋转矩阵获取当前设备方位
        SensorManager.getOrientation(rotationMatrix, orientation);
        Iterator<WeakReference<OrientationListener>> iterator = listeners.iterator();

        while (iterator.hasNext()) {
            OrientationListener orientationListener = iterator.next().get();
            if (orientationListener != null) {
                orientationListener.onOrientationChanged(orientation);
            } else {
                // Drops listeners whose referents were collected, through the iterator so the walk
                // is not disturbed.
                iterator.remove();
            }
        }

    }

    public interface OrientationListener {
        void onOrientationChanged(float[] orientation);
    }
}

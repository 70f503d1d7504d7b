package app.resource;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Follows how the device is held from the accelerometer: orientation is 0, 90, 180 or 270
 * degrees. The render thread registers and unregisters it with sensorManager.
 */
public class OrientationSensor implements SensorEventListener {
    public final SensorManager sensorManager;
    public final Sensor sensor;
    public volatile int orientation;

    public OrientationSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        // Gravity pulls along the axis that points down: upright is +y, upside down -y, and the
        // two landscape holds are +x (top to the left) and -x.
        if (Math.abs(x) > Math.abs(y)) {
            orientation = x > 0 ? 90 : 270;
        } else {
            orientation = y > 0 ? 0 : 180;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

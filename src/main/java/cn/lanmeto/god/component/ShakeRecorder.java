/*
 * Listens to the accelerometer between start() and stop(), and counts each reading whose magnitude
 * differs from gravity by more than the threshold as a shake. Each shake pushes back a single
 * delayed Runnable on the main looper, so the listener gets one onShakeTimeout once shaking has
 * stopped. release() stops listening and drops the listener.
 */
package cn.lanmeto.god.component;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

/**
 * 摇一摇检测：加速度超过阈值算一次摇动，摇动停下 SHAKE_TIMEOUT 毫秒后回调 onShakeTimeout
 */
public class ShakeRecorder implements SensorEventListener {

    public interface ShakeRecorderListener {
        void onShakeTimeout();
    }

    /**
     * Compared with the gap between the reading's magnitude and gravity: (20, 10, 5) has magnitude
     * about 22.9, which is 13.1 off and does not count, while (25, 0, 0) is 15.2 off and does.
     */
    private static final float SHAKE_THRESHOLD = 15f;
    private static final long SHAKE_TIMEOUT = 800;

    private SensorManager sensorManager;
    private ShakeRecorderListener listener;
    /**
     * Uses the main looper, so onShakeTimeout runs on the UI thread whichever thread delivers the
     * sensor events.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onShakeTimeout();
            }
        }
    };

    public ShakeRecorder(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setListener(ShakeRecorderListener listener) {
        this.listener = listener;
    }

    public void start() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // On a device without an accelerometer nothing is registered, so no timeout ever fires.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
        // Removing the pending timeout keeps a shake just before stop() from calling back
        // afterwards.
        handler.removeCallbacks(timeout);
    }

    public void release() {
        stop();
        listener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // 去掉重力后超过阈值才算摇动；每次摇动把超时重新计起
        if (Math.abs(Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH) > SHAKE_THRESHOLD) {
            handler.removeCallbacks(timeout);
            handler.postDelayed(timeout, SHAKE_TIMEOUT);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

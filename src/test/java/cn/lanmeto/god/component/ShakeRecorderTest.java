package cn.lanmeto.god.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The shake detector: strong movement, then stillness, fires onShakeTimeout once; holding still or stopping fires nothing. */
@RunWith(RobolectricTestRunner.class)
public class ShakeRecorderTest {
    private int fired;

    @Test
    public void aShakeFiresOnceItStopsAndStopCancelsIt() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ShakeRecorder recorder = new ShakeRecorder(RuntimeEnvironment.getApplication());
        recorder.setListener(() -> fired++);
        recorder.start();

        move(sensors, 0, 0, 9.8f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, fired);

        move(sensors, 30, 5, 9.8f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        move(sensors, -30, 5, 9.8f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0, fired);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, fired);

        move(sensors, 30, 5, 9.8f);
        recorder.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, fired);
    }

    private static void move(SensorManager sensors, float x, float y, float z) {
        Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {x, y, z}).build());
    }
}

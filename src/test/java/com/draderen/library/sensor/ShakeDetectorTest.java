/*
 * Checks the accelerometer shake detector end to end. It registers the detector with Robolectric's
 * sensor manager and feeds it batches of built sensor events. It then counts how often the
 * detector's callback fires. Still gravity and a sample exactly at the threshold give no shake,
 * while a burst of strong samples gives exactly one.
 */
package com.draderen.library.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShakeDetectorTest {

    private int shakes;

    /**
     * The callback only increments shakes, so the count equals the number of shakes reported.
     */
    private final ShakeDetector detector = new ShakeDetector(() -> shakes++);

    /**
     * Sends count events 50 ms apart, as timestamps in nanoseconds from fromNanos. Twenty events
     * span 950 ms, and each batch starts a whole second after the last.
     */
    private void feed(float x, float y, float z, long fromNanos, int count) {
        for (int i = 0; i < count; i++) {
            detector.onSensorChanged(SensorEventBuilder.newBuilder()
                    .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                    .setValues(new float[] {x, y, z})
                    .setTimestamp(fromNanos + i * 50_000_000L)
                    .build());
        }
    }

    @Test
    public void tellsAShakeFromStillSamples() {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = Shadows.shadowOf(manager);
        // An accelerometer is added to the shadow manager before start is called, so there is one
        // to register with.
        shadow.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        assertTrue(detector.start(manager));
        assertTrue(shadow.hasListener(detector));

        feed(0f, 0f, 9.8f, 0L, 20);
        assertEquals(0, shakes);

        // (3, 4, 12) is exactly the threshold, which does not count.
        feed(3f, 4f, 12f, 1_000_000_000L, 20);
        assertEquals(0, shakes);

        // Each of these samples has length about 17.2 (the square root of 100 + 100 + 96.04).
        // Twelve of them over 550 ms still produce a single shake, not twelve.
        feed(10f, 10f, 9.8f, 2_000_000_000L, 12);
        assertEquals(1, shakes);

        detector.stop();
        assertTrue(!shadow.hasListener(detector));
    }
}

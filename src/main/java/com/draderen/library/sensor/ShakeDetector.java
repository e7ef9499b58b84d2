package com.draderen.library.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Detects device shakes using the accelerometer.
 */
public class ShakeDetector implements SensorEventListener {

    /**
     * Compared with the length of the acceleration vector in m/s², gravity included, so a device
     * at rest (about 9.8) stays below it.
     */
    private static final int SHAKE_THRESHOLD = 13;

    private final Listener listener;

    private SensorManager sensorManager;

    private Sensor accelerometer;

    private final SampleQueue samples = new SampleQueue();

    /**
     * Pretty straight forward, it has single callback just, to notify when 
     * a shake has been detected.
     */
    public interface Listener {
        /**
         * Callback executed when the device is shaken.
         */
        void onShake();
    }

    /**
     * Default this is the constructor to build the shake detector.
     * 
     * @param listener the listener instance.
     */
    public ShakeDetector(Listener listener) {
        // Not null-checked; a null listener fails only once a shake is detected.
        this.listener = listener;
    }

    /**
     * Look for the device shake, based in a threshold.
     * 
     * @param event the event related to the accelerometer.
     * @return     true if the acceleration is above the threshold.
     */
    private boolean isAboveThreshold(SensorEvent event) {
        float accelerationX;
        float accelerationY;
        float accelerationZ;

        accelerationX = event.values[0];
        accelerationY = event.values[1];
        accelerationZ = event.values[2];
        
        // Vector length; for example, (3, 4, 12) gives exactly 13, which does not count because
        // the test is strict.
        double acceleration = Math.sqrt(accelerationX * accelerationX
                + accelerationY * accelerationY
                + accelerationZ * accelerationZ);

        return acceleration > SHAKE_THRESHOLD;
    }

    /**
     * Stop and release sensor listener.
     **/
    public void stop() {
        // Without a registered sensor this does nothing, so repeated calls have no effect.
        if (accelerometer != null) {
            sensorManager.unregisterListener(this, accelerometer);
            samples.clear();
            sensorManager = null;
            accelerometer = null;
        }
    }

    /**
     * <p>Start listening for the accelerometer sensor.</p>
     * 
     * @param sensorManager the instance of sensor manager.
     * @return            true if a sensor is found, false otherwise.      
     */
    public boolean start(SensorManager sensorManager) {
        boolean result = true;

        // If already started, the new sensorManager is ignored and the call still returns true.
        if (accelerometer == null) {
            Sensor accel = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accel != null) {
                this.sensorManager = sensorManager;
                accelerometer = accel;
                // Registered only when an accelerometer exists; otherwise nothing is held and
                // false is returned.
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
            }
        }

        if (accelerometer == null)
            result = false;
        else
            result = true;
        
        return result;
    }

    
    /**
     * <p>Relevant when the accuracy change is called.</p>
     *
     * @param sensor   the sensor
     * @param accuracy the accuracy
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Do nothing.
    }

    /**
     * <p>The received sensor event
     * 
     * @param event A {@link SensorEvent} instance
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean accelerating = isAboveThreshold(event);
        long timestamp = event.timestamp;
        // event.timestamp is in nanoseconds, matching the queue's nanosecond windows.
        samples.add(timestamp, accelerating);
        if (samples.isShakeDetected()) {
            // Cleared before notifying, so samples from this shake cannot trigger it again on the
            // next event.
            samples.clear();
            listener.onShake();
        }
    }

}

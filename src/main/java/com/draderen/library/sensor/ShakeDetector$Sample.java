package com.draderen.library.sensor;

/**
 * Pooled accelerometer sample, linked to the next one.
 */
class Sample {
    long timestamp;
    boolean accelerating;
    /**
     * Used by the queue while live and by the pool once released, never by both.
     */
    Sample next;
}

/*
 * Recycles samples through a free list linked by their next field; acquire reuses the most
 * recently released one and allocates only when empty.
 */
package com.draderen.library.sensor;

/**
 * Pool of reusable samples.
 */
class SamplePool {
    private Sample head;

    Sample acquire() {
        Sample acquired = head;

        if (acquired == null) {
            acquired = new Sample();
        } else {
            head = acquired.next; 
        }

        return acquired;
    }

    void release(Sample sample) {
        sample.next = head;
        head = sample;
    }
}

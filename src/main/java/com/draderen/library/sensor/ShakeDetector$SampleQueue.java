/*
 * Keeps a time-ordered linked list of pooled samples plus a running count of accelerating ones.
 * add expires old samples from the head before appending at the tail, isShakeDetected reads the
 * head-to-tail span and that count, and clear returns every sample to the pool.
 */
package com.draderen.library.sensor;

import java.util.ArrayList;
import java.util.List;

/**
 * Queue of recent samples, kept as a linked list.
 */
class SampleQueue {

    private static final long MAX_AGE_NANOS = 500000000L;

    private static final long MIN_WINDOW_NANOS = MAX_AGE_NANOS / 2;

    private static final int MIN_SAMPLES = 4;

    private final SamplePool pool = new SamplePool();

    private Sample head;

    private Sample tail;

    private int size;

    private int accelerationCount;

        void clear() {
            while (head != null) {
                Sample oldHead = head;
                head = oldHead.next;
                pool.release(oldHead);
            }
            tail = null;
            size = 0;
            accelerationCount = 0;
        }


    void removeExpired(long timestamp) {
        // Removal runs only while four or more samples are held, so expiry never cuts the queue
        // below three, and the add that follows brings it back to at least four.
        while (size >= MIN_SAMPLES && head != null && timestamp - head.timestamp > 0) {

            Sample sampleToRemove = head;

            if (sampleToRemove.accelerating) {
                accelerationCount--;
            }
            size--;

            head = sampleToRemove.next;
            if (head == null) {
                tail = null;
            }
            pool.release(sampleToRemove);
        }
    }

   void add(long timestamp, boolean accelerating) {
        // A head sample expires when its timestamp is earlier than the new timestamp minus
        // MAX_AGE_NANOS, so more than 0.5 s older.
        removeExpired(timestamp - MAX_AGE_NANOS);

        Sample newSample = pool.acquire();
        newSample.timestamp = timestamp;
        newSample.accelerating = accelerating;
        newSample.next = null;

        if (tail != null) {
            tail.next = newSample;
        }
        tail = newSample;
        if (head == null) {
            head = newSample;
        }
        size++;

        if (accelerating) {
            accelerationCount++;
        }
    }

    List<Sample> toList() {
        List<Sample> list = new ArrayList<Sample>();
        Sample s = head;

        while (s != null) {
            list.add(s);
            s = s.next;
        }

        return list;
    }

    boolean isShakeDetected() {
        // Requires a span of at least 0.25 s and about three quarters accelerating: size 8 needs
        // (8>>1)+(8>>2)=6, size 5 needs 2+1=3.
        boolean result = tail != null
                && head != null
                && tail.timestamp - head.timestamp >= MIN_WINDOW_NANOS
                && accelerationCount >= (size >> 1) + (size >> 2);
        return result;

    }
}

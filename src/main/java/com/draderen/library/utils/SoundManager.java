/*
 * Plays short sound resources through one lazily built SoundPool owned by a process-wide instance.
 * loadSound plays a resource whose pool ID is known at once; an unknown one is loaded, and the
 * load-complete listener plays it when loading ends. setEnabled(false) stops playback and releases
 * the pool, which getSoundPool rebuilds on the next load.
 */
package com.draderen.library.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

public class SoundManager {

    private static final int MAX_STREAMS = 3;
    private static final int SRC_QUALITY = 0;
    private static final int PRIORITY = 1;
    private static final float LEFT_VOLUME = 1.0f;
    private static final float RIGHT_VOLUME = 1.0f;
    private static final int LOOP = 0;
    private static SoundManager instance;

    private SoundPool soundPool;
    /**
     * Maps resource ID to pool sound ID, and SparseIntArray returns 0 for a missing key, which
     * loadSound reads as not yet loaded.
     */
    final SparseIntArray loadedSounds = new SparseIntArray();
    private boolean enabled = true;

    private SoundManager(Context context) {
    }

    /**
     * Created on the first call, and later calls ignore context.
     */
    public static SoundManager getInstance(Context context) {
        if (instance == null) {
            instance = new SoundManager(context.getApplicationContext());
        }
        return instance;
    }

    private void playSound(SoundPool soundPool, int sound) {
        if (enabled && soundPool.play(sound, LEFT_VOLUME, RIGHT_VOLUME, PRIORITY, LOOP, 1f) == 0) {
            // play returns 0 on failure; the log maps the sound ID back to its resource ID by a
            // linear search over the values.
            DLog.logWarn("error playing sound resource id: " + loadedSounds.keyAt(loadedSounds.indexOfValue(sound)));
        }
    }

    private SoundPool getSoundPool() {
        if (soundPool == null) {
            soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, SRC_QUALITY);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sound, int status) {
                    // Status 0 means the load succeeded; on failure the mapping is removed so the
                    // next loadSound loads it again.
                    if (status == 0) {
                        playSound(pool, sound);
                    } else {
                        loadedSounds.removeAt(loadedSounds.indexOfValue(sound));
                        DLog.logError("could not load sound, status: " + status);
                    }
                }
            });
        }
        return soundPool;
    }

    public void release() {
        // Mappings are cleared with the pool because their sound IDs belong to that pool and mean
        // nothing to a new one.
        loadedSounds.clear();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    /**
     * Plays the sound resource, loading it first if needed; it is played once loading completes.
     */
    public void loadSound(Context context, int resId) {
        if (enabled) {
            SoundPool pool = getSoundPool();
            int poolId = loadedSounds.get(resId);
            if (poolId == 0) {
                loadedSounds.put(resId, pool.load(context, resId, PRIORITY));
            } else {
                playSound(pool, poolId);
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            release();
        }
    }
}

package com.draderen.nestlecocina.repositories.recipe.cloud.toolkit;

import android.content.Context;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.util.concurrent.Executor;

/**
 * Volley request queues backed by OkHttp, with their cache kept in a separate cache directory.
 */
public class OkVolley extends Volley {

    private static final String CACHE_DIR_NAME = "okvolley";

    /**
     * Number of network dispatcher threads used by each queue.
     */
    private static final int THREAD_POOL_SIZE = 4;

    /**
     * Creates a default instance of the worker pool and calls {@link com.android.volley.RequestQueue#start()}
     * on it and returns it.
     * 
     * @param context
     *            A {@link android.content.Context} to use for creating the
     *            cache dir.
     * @return A started {@link com.android.volley.RequestQueue} instance.
     */
    public static RequestQueue newRequestQueue(Context context) {
        // Uses Volley's own queue setup, so only the HTTP stack changes.
        return newRequestQueue(context, new OkHttpStack());
    }

    /**
     * Create a RequestQueue with our own ExecutorDelivery
     * 
     * @return A started {@link com.android.volley.RequestQueue} instance.
     */
    public static RequestQueue newRequestQueueWithExecutor(Context context, Executor executorDelivery) {
        // A separate directory keeps this cache apart from the one created by the default Volley
        // queue.
        File cacheDir = new File(context.getCacheDir(), CACHE_DIR_NAME);
        BasicNetwork network = new BasicNetwork(new OkHttpStack());
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network, THREAD_POOL_SIZE, new ExecutorDelivery(executorDelivery));
        queue.start();
        return queue;
    }
}

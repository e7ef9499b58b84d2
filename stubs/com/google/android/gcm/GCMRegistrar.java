/*
 * Stand-in for the GCM client library's GCMRegistrar (not served by any registry). Push
 * registration is a service that commands devices and is not rebuilt here: a registration is
 * answered as the push service answers it, with an opaque registration id made here and handed,
 * from a worker thread, to the app's GCM callback (MMM.onRegistered). No push ever comes from it.
 */
package com.google.android.gcm;

import android.content.Context;

import com.draderen.library.mmm.MMM;

import java.util.UUID;

public final class GCMRegistrar {

    private GCMRegistrar() {
    }

    /**
     * Empty here; GCM's throws on an incomplete manifest.
     */
    public static void checkManifest(Context context) {
    }

    public static void register(Context context, String... senderIds) {
        final Context app = context.getApplicationContext();
        final String registrationId = "gcm-" + UUID.randomUUID();
        new Thread(() -> MMM.getInstance().onRegistered(app, registrationId)).start();
    }

    public static void unregister(Context context) {
    }

    public static void onDestroy(Context context) {
    }
}

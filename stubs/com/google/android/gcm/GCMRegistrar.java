/*
 * Stand-in for the GCM client library's GCMRegistrar (not served by any registry). Push
 * registration is a service that commands devices and is not rebuilt here: these calls accept the
 * request and do nothing, so no registration id ever arrives.
 */
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {

    private GCMRegistrar() {
    }

    public static void checkManifest(Context context) {
    }

    public static void register(Context context, String... senderIds) {
    }

    public static void unregister(Context context) {
    }

    public static void onDestroy(Context context) {
    }
}

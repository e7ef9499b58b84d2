/*
 * Stand-in for the Crashlytics SDK (not served by any registry): crash reporting is a service
 * that can't be had here, so start only notes that it was asked for.
 */
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public final class Crashlytics {

    private Crashlytics() {
    }

    public static void start(Context context) {
        Log.i("Crashlytics", "crash reporting stand-in started for " + context.getPackageName());
    }
}

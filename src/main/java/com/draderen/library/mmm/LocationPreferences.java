package com.draderen.library.mmm;

import android.content.Context;
import android.location.LocationManager;

/**
 * Whether the device's location was on when last seen, so a change of it can trigger a check-in.
 */
public class LocationPreferences
{
    /**
     * Private to the app; it holds only the "locationEnabled" flag.
     */
    private static final String PREFERENCES_FILE = "MMMLocationPreferences";

    static boolean readState(Context context)
    {
        // False until a state has been written.
        return context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE).getBoolean("locationEnabled", false);
    }

    static void writeState(Context context, boolean enabled)
    {
        // commit writes synchronously, so a readState right after this sees the new value.
        context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE).edit().putBoolean("locationEnabled", enabled).commit();
    }

    /** True when a location provider (GPS or network) is on. */
    static boolean isLocationEnabled(Context context)
    {
        // A missing LocationManager counts as location off.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}

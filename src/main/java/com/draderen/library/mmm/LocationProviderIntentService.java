package com.draderen.library.mmm;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

/**
 * Compares the stored location state with the current one and, when it changed, stores the new state
 * and has MMM check in again.
 */

public class LocationProviderIntentService extends JobIntentService
{
    public static void startLocationWork(Context context, Intent intent)
    {

        // This ID must differ from the 1000 used by BackgroundFetchIntentService, since work
        // enqueued with the same ID shares one job.
        int JOB_ID = 3000;
        JobIntentService.enqueueWork(context, LocationProviderIntentService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(Intent intent)
    {
        Log.d("MMM_LIBRARY", "LocationProviderIntentService onHandleWork: " + intent.toString());

        boolean currentState = LocationPreferences.readState(LocationProviderIntentService.this);
        boolean newState = LocationPreferences.isLocationEnabled(LocationProviderIntentService.this);
        // A refresh runs only when the location on/off state changed since the last stored value,
        // so repeated provider broadcasts with no real change cost nothing.
        if (currentState != newState)
        {
            // The new state is stored before refreshing, so a second broadcast arriving during the
            // refresh sees no change.
            LocationPreferences.writeState(LocationProviderIntentService.this, newState);
            MMM.getInstance().restoreRegistration(this);
        }
    }
}

package com.draderen.library.mmm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Starts the background content fetch each time the repeating alarm fires
 */
public class AlarmReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.d("MMM_LIBRARY", "AlarmReceiver onReceive: " + intent.toString());

        // The incoming intent is passed on as the work intent, so the fetch service sees the
        // alarm's intent.
        BackgroundFetchIntentService.startFetchWork(context, intent);
    }
}

package com.draderen.library.mmm;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

/**
 * Launched by AlarmReceiver each time the alarm is triggered. Checks in again with MMM.
 */
public class BackgroundFetchIntentService extends JobIntentService
{
    public static void startFetchWork(Context context, Intent intent)
    {
        // All fetch work shares job ID 1000, and JobIntentService queues work with the same ID on
        // one job. This ID must differ from the 3000 used for location work.
        int JOB_ID = 1000;
        JobIntentService.enqueueWork(context, BackgroundFetchIntentService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(Intent intent)
    {
        Log.d("MMM_LIBRARY", "BackgroundFetchIntentService onHandleWork: " + intent.toString());
        // This runs on the JobIntentService worker thread, not the main thread.
        MMM.getInstance().restoreRegistration(this);
    }
}

/*
 * Schedules, on each boot broadcast, a repeating wake-up alarm whose PendingIntent targets
 * AlarmReceiver, so the daily fetch chain resumes after a reboot.
 */
package com.draderen.library.mmm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

/**
 * Gets triggered when the device boots and schedules a repeating alarm
 */
public class BootCompleteBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.d("MMM_LIBRARY", "BootCompleteBroadcastReceiver onReceive: " + intent.toString());

        Intent i = new Intent(context, AlarmReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across boots, and
        // setting an alarm with an equal PendingIntent replaces the earlier alarm rather than
        // adding another.
        PendingIntent p = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager m = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar c = Calendar.getInstance();
        // First run after 5 minutes, then once a day
        m.setInexactRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + 300000L, 86400000L, p);
    }
}

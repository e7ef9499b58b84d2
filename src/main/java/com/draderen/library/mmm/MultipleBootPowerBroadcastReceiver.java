/*
 * Passes one incoming boot or power broadcast on to the other receivers this app declares for that
 * action. It asks the PackageManager which receivers match each of three fixed actions and calls
 * them directly, with the original context and intent. Each loop acts only when the incoming
 * action equals the action it queried, so for any one broadcast at most one loop calls anything;
 * the other two only iterate. Each receiver is created by reflection.
 */
package com.draderen.library.mmm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/**
 * Mechanism that allows multiple broadcast receiver to be called from a single broadcast action
 */
public class MultipleBootPowerBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Intent used to configure the search of the ResolveInfo
        Intent searchIntent = new Intent("android.intent.action.BOOT_COMPLETED");

        PackageManager p = context.getPackageManager();
        // Flags of 0 can return matching receivers from other packages as well, so the package
        // check below is needed.
        for (ResolveInfo resolveInfo : p.queryBroadcastReceivers(searchIntent, 0))
        {
            String action = intent.getAction();
            String pkg = resolveInfo.activityInfo.packageName;

            // For example, a BOOT_COMPLETED broadcast passes this test for this app's own
            // receivers, while a POWER_CONNECTED broadcast fails it on every pass of this loop.
            if (pkg.equals(context.getPackageName()) && "android.intent.action.BOOT_COMPLETED".equals(action)) // Action is what triggered this receiver
            {
                String cls = resolveInfo.activityInfo.name;
                if (!MultipleBootPowerBroadcastReceiver.class.getName().equals(cls)) // Required to avoid circular call
                {
                    try
                    {
                        Class<?> broadcastReceiverClass = Class.forName(cls);
                        // Class.newInstance needs an accessible no-argument constructor. The
                        // receiver is a plain object, not one the system registered, so it runs
                        // synchronously inside this onReceive call.
                        BroadcastReceiver broadcastReceiver = (BroadcastReceiver) broadcastReceiverClass.newInstance();

                        broadcastReceiver.onReceive(context, intent);
                    }
                    catch (Throwable t)
                    {
                        // continue with next receiver
                    }
                }
            }
        }

        // Dispatches power-connected broadcasts in the same way. A receiver declared for several
        // of these actions is called only by the loop that matches the incoming action.
        for (ResolveInfo resolveInfo : p.queryBroadcastReceivers(new Intent("android.intent.action.ACTION_POWER_CONNECTED"), 0))
        {
            String action = intent.getAction();
            String pkg = resolveInfo.activityInfo.packageName;

            if (pkg.equals(context.getPackageName()) && "android.intent.action.ACTION_POWER_CONNECTED".equals(action)) // Action is what triggered this receiver
            {
                String cls = resolveInfo.activityInfo.name;
                if (!MultipleBootPowerBroadcastReceiver.class.getName().equals(cls)) // Required to avoid circular call
                {
                    try
                    {
                        Class<?> broadcastReceiverClass = Class.forName(cls);
                        BroadcastReceiver broadcastReceiver = (BroadcastReceiver) broadcastReceiverClass.newInstance();

                        broadcastReceiver.onReceive(context, intent);
                    }
                    catch (Throwable t)
                    {
                        // continue with next receiver
                    }
                }
            }
        }

        // Last of the three passes, with the same rules, for power-disconnected broadcasts.
        for (ResolveInfo resolveInfo : p.queryBroadcastReceivers(new Intent("android.intent.action.ACTION_POWER_DISCONNECTED"), 0))
        {
            String action = intent.getAction();
            String pkg = resolveInfo.activityInfo.packageName;

            if (pkg.equals(context.getPackageName()) && "android.intent.action.ACTION_POWER_DISCONNECTED".equals(action)) // Action is what triggered this receiver
            {
                String cls = resolveInfo.activityInfo.name;
                if (!MultipleBootPowerBroadcastReceiver.class.getName().equals(cls)) // Required to avoid circular call
                {
                    try
                    {
                        Class<?> broadcastReceiverClass = Class.forName(cls);
                        BroadcastReceiver broadcastReceiver = (BroadcastReceiver) broadcastReceiverClass.newInstance();

                        broadcastReceiver.onReceive(context, intent);
                    }
                    catch (Throwable t)
                    {
                        // continue with next receiver
                    }
                }
            }
        }
    }
}

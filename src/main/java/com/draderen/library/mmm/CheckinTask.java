/*
 * Runs one checkin off the main thread. It calls MMM.performCheckin, records the outcome in
 * MMMSavedPreferences, and then posts a success or failure notifier to the main looper, so
 * listeners always run on the UI thread.
 */
package com.draderen.library.mmm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

class CheckinTask implements Runnable {

	private final boolean registered;

	final MMM owner;

	private final Context context;

	private final String token;

	CheckinTask(MMM mmm, Context context, String token, boolean registered) {
		this.owner = mmm;
		this.context = context;
		this.token = token;
		this.registered = registered;
	}

	@Override
	public void run() {
		int result = owner.performCheckin(context, token, registered);
		// Only a zero result counts as success; every other code, negative library errors
		// included, takes the failure path.
		if (result == 0) {
			Log.i("MMM_LIBRARY", "Checkin to MMM succeded");
			MMMSavedPreferences.setLastCheckIn(context, "OK");
			// An unregistration checkin stores an empty token.
			MMMSavedPreferences.setToken(context, registered ? token : "");
			new Handler(Looper.getMainLooper()).post(new CheckinSucceededNotifier(this));
		}
		else {
			Log.i("MMM_LIBRARY", "Checkin to MMM failed with error code: " + result);
			MMMSavedPreferences.setLastCheckIn(context, "ERROR " + result);
			new Handler(Looper.getMainLooper()).post(new CheckinFailedNotifier(this, result));
		}
	}
}

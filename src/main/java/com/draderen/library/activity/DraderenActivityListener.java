package com.draderen.library.activity;

import android.app.Activity;

/**
 * Hears the lifecycle of every DraderenActionBarActivity, through the application's
 * DraderenApplicationContext.getActivityListeners().
 */
public interface DraderenActivityListener {

	/**
	 * Called after the activity's own onStart, onResume or onStop has run.
	 */
	void onStart(Activity activity);

	void onResume(Activity activity);

	void onStop(Activity activity);
}

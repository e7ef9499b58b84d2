package com.draderen.library.activity.listeners;

import android.app.Activity;

import com.draderen.library.activity.DraderenActivityAdapter;

/**
 * Tells its listener when the app comes to the foreground (its first activity starts) and when it
 * goes to the background (its last started activity stops).
 */
public class ForegroundBackgroundSupport extends DraderenActivityAdapter {

	public interface ForegroundBackgroundListener {
		void onForeground();

		void onBackground();
	}

	private final ForegroundBackgroundListener listener;

	/**
	 * Activities started and not yet stopped; it never goes below zero.
	 */
	private int startedActivities;

	public ForegroundBackgroundSupport(ForegroundBackgroundListener listener) {
		this.listener = listener;
	}

	@Override
	public void onStart(Activity activity) {
		// Post-increment: only a start that finds the count at zero reports foreground.
		if (startedActivities++ == 0) {
			listener.onForeground();
		}
	}

	@Override
	public void onStop(Activity activity) {
		// A stop with no matching start is ignored, so the count never goes negative and
		// background is never reported twice.
		if (startedActivities > 0 && --startedActivities == 0) {
			listener.onBackground();
		}
	}
}

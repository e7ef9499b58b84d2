/*
 * Forwards the activity's start, resume and stop to the application's listeners after calling
 * super, in list order, and lets callers override the pending transition animation.
 */
package com.draderen.library.activity;

import android.support.v7.app.ActionBarActivity;

import java.util.Collections;
import java.util.List;

/**
 * ActionBarActivity that hands its lifecycle to the application's activity listeners.
 */
public class DraderenActionBarActivity extends ActionBarActivity {

	/**
	 * Looks the listeners up anew on each callback. Any other Application, or a null list, gives
	 * an empty list, so the loops run zero times and never throw.
	 */
	private List<DraderenActivityListener> listeners() {
		List<DraderenActivityListener> listeners = null;
		if (getApplication() instanceof DraderenApplicationContext) {
			listeners = ((DraderenApplicationContext) getApplication()).getActivityListeners();
		}
		return listeners != null ? listeners : Collections.<DraderenActivityListener>emptyList();
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (DraderenActivityListener listener : listeners()) {
			listener.onStart(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (DraderenActivityListener listener : listeners()) {
			listener.onResume(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		for (DraderenActivityListener listener : listeners()) {
			listener.onStop(this);
		}
	}

	/**
	 * Animates the change of activity that has just been started or finished.
	 */
	public void applyTransition(int enterAnim, int exitAnim) {
		overridePendingTransition(enterAnim, exitAnim);
	}
}

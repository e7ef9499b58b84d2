package com.draderen.library.activity;

import android.app.Activity;

/**
 * A DraderenActivityListener that does nothing, to override only the callbacks needed.
 */
public class DraderenActivityAdapter implements DraderenActivityListener {

	/**
	 * Every callback is empty, so a subclass overrides only the ones it uses.
	 */
	@Override
	public void onStart(Activity activity) {}

	@Override
	public void onResume(Activity activity) {}

	@Override
	public void onStop(Activity activity) {}
}

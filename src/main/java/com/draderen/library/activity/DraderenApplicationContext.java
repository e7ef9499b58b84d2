package com.draderen.library.activity;

import android.app.Application;

import java.util.List;

/**
 * Application whose listeners hear the lifecycle of each DraderenActionBarActivity.
 */
public abstract class DraderenApplicationContext extends Application {

	/**
	 * May return null; the activity then treats it as having no listeners.
	 */
	public abstract List<DraderenActivityListener> getActivityListeners();
}

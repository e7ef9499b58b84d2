/*
 * Keeps one static AppContext reference, set to this object in onCreate before the parent's
 * onCreate runs, or replaced through setInstance.
 */
package com.draderen.nestlecocina.main;

public final class AppContext_ extends AppContext {
	
	private static AppContext instance;

	public static void setInstance(AppContext instance) {
		AppContext_.instance = instance;
	}

	public static AppContext getAppInstance() {
		return instance;
	}

	private void initInjections() {
		
	}

	@Override
	public void onCreate() {
		instance = this;
		initInjections();
		super.onCreate();
	}

}

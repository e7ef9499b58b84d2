/*
 * Creates the ImageManager singleton lazily on the first getInstance call, binds it to the
 * application context, and fills its appContext field from AppContext_. The notifier is set to
 * null during construction and restored afterwards.
 */
package com.draderen.nestlecocina.ui.toolkit;

import android.content.Context;

import com.draderen.nestlecocina.main.AppContext_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImageManager_ extends ImageManager {

	private Context context;
	private static ImageManager_ instance;
	
	private ImageManager_(Context context) {
		this.context = context;
	}
	
	public static ImageManager_ getInstance(Context context) {
		if (instance == null) {
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
			instance = new ImageManager_(context.getApplicationContext());
			instance.initAppContext();
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance;
	}
	
	private void initAppContext() {
		appContext = AppContext_.getAppInstance();
	}
}

/*
 * Reports app activation to the Facebook SDK event logger whenever onResume(Activity) runs, using
 * the app id from string resources.
 */
package com.draderen.nestlecocina.ui.toolkit;

import android.app.Activity;

import com.facebook.AppEventsLogger;
import com.draderen.library.activity.DraderenActivityAdapter;
import com.draderen.nestlecocina.R;

public class FacebookPublishInstallSupport extends DraderenActivityAdapter {
	@Override
	public void onResume(Activity activity) {
		AppEventsLogger.activateApp(activity, activity.getString(R.string.draderen_facebook_app_id));
	}
}

package com.draderen.library.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class IntentUtils {

	/**
	 * True when an installed activity can handle the intent.
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		// Only activities in the default category match, as startActivity needs for an implicit
		// intent.
		return !context.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}
}

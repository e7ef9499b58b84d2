/*
 * Static helpers that keep update state in the SharedPreferences file named by PREFS_NAME, opened
 * with mode 0 (private). A timestamp is stored per base path, while country and language are
 * stored per combination of app name, app version and base path, so changing any of the three
 * reads back as unset. Each write commits synchronously through its own editor.
 */
package com.draderen.library.lottusse;

import android.content.Context;
import android.content.SharedPreferences;

public class LottusseSavedPreferences {

	public static final String PREFS_NAME = "LottusseSavedPreferences";
	private static final String KEY_TIMESTAMP_PREFIX = "lottussePrefsTimestamp";
	private static final String KEY_COUNTRY_PREFIX = "lottussePrefsCountry";
	private static final String KEY_LANGUAGE_PREFIX = "lottussePrefsLanguage";
	
	/**
	 * Returns 0 when no timestamp has been saved for this base path.
	 */
	public static long getTimestamp(Context context, String basePath) {
		// The key has no separator, e.g. base path "/cfg" gives "lottussePrefsTimestamp/cfg".
		return getLong(context, PREFS_NAME, KEY_TIMESTAMP_PREFIX + basePath, 0L);
	}

	private static long getLong(Context context, String prefsName, String key, long defValue){
		SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
		return prefs.getLong(key, defValue);
	}

	protected static String getCountry(Context context, String appName, String appVersion,
			String basePath) {		
		// Example key: appName "demo", version "2", path "p" gives
		// "lottussePrefsCountry_demo_2_p"; null is returned when nothing is saved.
		return getString(context, PREFS_NAME, KEY_COUNTRY_PREFIX + "_" + appName + "_" + appVersion + "_" + basePath, null);
	}

	public static void setTimestamp(Context context, String basePath, long timestamp) {
		putLong(context, PREFS_NAME, KEY_TIMESTAMP_PREFIX + basePath, timestamp);		
	}

	protected static void setCountry(Context context, String appName, String appVersion, String basePath,
			String country) {
		putString(context, PREFS_NAME, KEY_COUNTRY_PREFIX + "_" + appName + "_" + appVersion + "_" + basePath, country);
	}

	protected static String getLanguage(Context context, String appName, String appVersion, String basePath) {
		return getString(context, PREFS_NAME, KEY_LANGUAGE_PREFIX + "_" + appName + "_" + appVersion + "_" + basePath, null);
	}

	
	private static void putLong(Context context, String prefsName, String key, long value){
		SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value);
		// commit() writes synchronously and its boolean result is ignored.
		editor.commit();
	}
	
	protected static void setLanguage(Context context, String appName, String appVersion, String basePath, String language) {
		putString(context, PREFS_NAME, KEY_LANGUAGE_PREFIX + "_" + appName + "_" + appVersion + "_" + basePath, language);
	}
	
	private static String getString(Context context, String prefsName, String key, String defValue){
		SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
		return prefs.getString(key, defValue);
	}
	
	/**
	 * Passing a null value clears the saved country or language, since the editor treats a null
	 * string as removal.
	 */
	private static void putString(Context context, String prefsName, String key, String value){
		SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}
}

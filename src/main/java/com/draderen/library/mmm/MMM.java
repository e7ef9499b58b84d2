package com.draderen.library.mmm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.util.SparseArray;

import com.draderen.library.utils.EncryptionUtils;
import com.draderen.library.utils.IOUtils;
import com.google.android.gcm.GCMRegistrar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Entry point for use of the MMM Library.
 */
public class MMM {

	public static final float VERSION_NUMBER = 1.3F;

	public static final String VERSION_NAME = "1.3.2";

	public static final String SHORT_MESSAGE_EXTRA = "mmm.shortmessage";

	public static final String SCREEN_DATA_EXTRA = "mmm.screendata";

	public static final String SCREEN_ID_EXTRA = "mmm.screenid";

	public static final String CAMPAIGN_ID_EXTRA = "mmm.campaignid";

	public static final int RESERVED_SCREEN_ID = 1001;

	public static final int NO_SCREEN_ID = 0;

	public static final int LED_ON_MS = 4000;

	public static final int LED_OFF_MS = 1000;

	public static final int ERROR_NOT_AVAILABLE = -1;

	public static final int ERROR_TIMEOUT = -2;

	public static final int ERROR_REQUEST_FAILED = -3;

	public static final int ERROR_PARSE_FAILED = -4;

	public static final int ERROR_IO = -5;

	public static final int ERROR_UNKNOWN_HOST = -6;

	public static final int ERROR_EXCEPTION = -7;

	private static MMM INSTANCE = null;

	/**
	 * Indexed by Build.VERSION.SDK_INT; entries of 0 mean no version is known for that level, and
	 * levels past the end are reported as 0 by performCheckin.
	 */
	private static final float ANDROID_VERSIONS[] = {
			0f, // NONE, API Level 0 does not exist
			1f, // Android 1.0, API Level 1
			1.1f, // Android 1.1, API Level 2
			1.5f, // Android 1.5, API Level 3
			1.6f, // Android 1.6, API Level 4
			2.0f, // Android 2.0, API Level 5
			2.0f, // Android 2.0.1, API Level 6
			2.1f, // Android 2.1, API Level 7
			2.2f, // Android 2.2, API Level 8
			2.3f, // Android 2.3, API Level 9
			2.4f, // Android 2.3.3, API Level 10
			3.0f, // Android 3.0, API Level 11
			3.1f, // Android 3.1, API Level 12
			3.2f, // Android 3.2, API Level 13
			4.0f, // Android 4.0, API Level 14
			4.0f, // Android 4.0.3, API Level 15
			4.1f, // Android 4.1, API Level 16
			4.2f, // Android 4.2, API Level 17
			0f, // NONE, API Level 18
			0f, // NONE, API Level 19
			0f, // NONE, API Level 20
			0f, // NONE, API Level 21
			0f, // NONE, API Level 22
			0f, // NONE, API Level 23
			0f, // NONE, API Level 24
			0f, // NONE, API Level 25
	};

	private SparseArray<Class<?>> screenActivities;

	List<MMMListener> listeners = new ArrayList<MMMListener>();

	boolean staging = false;

	private MMM() {
	}

	/**
	 * Lazy singleton with no synchronization, so two threads calling it first at the same moment
	 * could each create an instance.
	 */
	public static MMM getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new MMM();
		}
		return INSTANCE;
	}

	/**
	 * Associates an Activity class with a screenId. When a Push with an associated screenId is received, the message is displayed as a notification in the
	 * Android notification bar. If the user clicks on it, the associated Activity is launched.
	 * 
	 * @param screenId The screenId to associate with a display Activity. 1001 is reserved
	 * @param activityClass The Activity class to launch for this screenId
	 */
	public void registerScreenActivity(int screenId, Class<?> activityClass) {
		// 1001 is reserved because onMessage opens screen data as a URI for that ID instead of
		// launching a registered Activity.
		if (screenId == RESERVED_SCREEN_ID) {
			throw new IllegalArgumentException("Can't use reserved screen ID");
		}
		getScreenActivities().put(screenId, activityClass);
	}

	private Class<?> getScreenActivity(int screenId) {
		return getScreenActivities().get(screenId);
	}

	/**
	 * Returns the country code of the current device
	 * 
	 * @param context The Context to use
	 * @return The country code
	 */
	public static String getCountryCode(Context context) {
		return java.util.Locale.getDefault().getCountry();
	}

	/**
	 * Returns the locale language code of the current device
	 * 
	 * @param context The Context to use
	 * @return The locale language code
	 */
	public static String getLanguageCode(Context context) {
		return java.util.Locale.getDefault().getLanguage();
	}

	/**
	 * Returns the timezone offset of the current device in minutes
	 * 
	 * @param context The Context to use
	 * @return The timezone offset
	 */
	public static int getTimezoneOffset(Context context) {
		// Offset in minutes for the current instant, so daylight saving is included; for example
		// UTC+5:30 gives 19800000 ms / 60000 = 330.
		return (int) (java.util.TimeZone.getDefault().getOffset(new java.util.Date().getTime()) / 60000.0);
	}

	/**
	 * Saves information about the user for later use
	 * 
	 * @param context The Context to use
	 * @param countryCode The country code of the user location
	 * @param languageCode The locale language code of the user locale
	 * @param timezoneOffset The timezone offset of the user locale
	 */
	public void saveUserParams(Context context, String countryCode, String languageCode, int timezoneOffset) {
		MMMSavedPreferences.setCountryCode(context, countryCode);
		MMMSavedPreferences.setLanguageCode(context, languageCode);
		MMMSavedPreferences.setTimezone(context, timezoneOffset);
	}

	/**
	 * Saves a Vibration mode for notifications
	 * 
	 * @param context The Context to use
	 * @param vibrationOn A flag indicating if the notifications should be accompanied by vibration
	 * @param lightOn A flag indicating if the notifications should flash light (if the device has one)
	 * @param soundOn A flag indicating if the notifications should make a sound
	 * @param ledColor A color to use for the light notifications in ARGB format including alpha
	 */
	public void saveFlags(Context context, boolean vibrationOn, boolean lightOn, boolean soundOn, int ledColor) {
		MMMSavedPreferences.setVibrationEnabled(context, vibrationOn);
		MMMSavedPreferences.setLightEnabled(context, lightOn);
		MMMSavedPreferences.setSoundEnabled(context, soundOn);
		MMMSavedPreferences.setLedARGB(context, ledColor);
	}

	/**
	 * Configures the notifications to be displayed
	 * 
	 * @param context The Context to use
	 * @param smallIconDrawable the smallIcon to be displayed in the notification bar
	 * @param defaultActivity the Class to use if there is no associated Activity
	 * @param contentTitle the contentTitle to save
	 * @param imageUrl the imageUrl to save
	 */
	public void saveNotificationSettings(Context context, int smallIconDrawable, Class<?> defaultActivity, String contentTitle, String imageUrl) {
		MMMSavedPreferences.setContentTitle(context, contentTitle);
		MMMSavedPreferences.setImageUrl(context, imageUrl);
		MMMSavedPreferences.setDefaultActivityToLoad(context, defaultActivity.getName());
		MMMSavedPreferences.setIconResourceId(context, smallIconDrawable);
		// Called only for its side effect; getMid's result is discarded here.
		MMMSavedPreferences.getOrCreateMmmId(context);
	}

	/**
	 * Registers or unregisters the device depending on the saved registration state.
	 */
	public void updateRegistration(Context context) {
		if (MMMSavedPreferences.isMmmEnabled(context)) {
			register(context);
		}
		else {
			unregister(context);
		}
	}

	/**
	 * This registers the device with GCM for Push Notifications
	 * 
	 * @param context The Context to use
	 */
	public void register(Context context) {
		MMMSavedPreferences.setMmmEnabled(context, true);
		MMMSavedPreferences.getOrCreateMmmId(context);
		GCMRegistrar.checkManifest(context);
		// The preference is saved as registered before GCM answers; the checkin runs later from
		// onRegistered.
		GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");
	}

	/**
	 * This unregisters a device from Push Notifications
	 * 
	 * @param context The Context to use
	 */
	public void unregister(Context context) {
		MMMSavedPreferences.setMmmEnabled(context, false);
		GCMRegistrar.unregister(context);
		// Checks in with an empty token so the server stops pushing to this device.
		runCheckin(context, "", false);
	}

	/**
	 * This repeats the checkin with the saved token, or without a token if the device is not registered
	 * 
	 * @param context The Context to use
	 */
	public void restoreRegistration(Context context) {
		String token = MMMSavedPreferences.getToken(context);
		boolean registered = MMMSavedPreferences.isMmmEnabled(context);
		if (registered) {
			// Registered but no saved token yet means nothing is sent; the checkin waits for
			// onRegistered.
			if (token != null && token.length() > 0) {
				runCheckin(context, token, registered);
			}
		}
		else {
			runCheckin(context, "", false);
		}
	}

	/**
	 * This retrieves Pull Messages configured for the user of this Application
	 * 
	 * @param context The Context to use
	 * @param screenId Provide a screenId to retrieve Pull Messages which have an associated screenId or provide MMM.NO_SCREEN_ID to retrieve Pull Messages
	 *            without an associated screen
	 * @param listener A class extending MMMPullMessagesListener to get notified of the result
	 */
	public void pullMessages(final Context context, final int screenId, final MMMPullMessagesListener listener) {
		BackgroundExecutor2.execute(new PullMessagesTask(this, context, screenId, listener));
	}

	/**
	 * This removes all duplicate tracking for messages
	 * 
	 * @param context The Context to use
	 */
	public boolean clearDuplicates(Context context) {
		return clearDuplicatesTable(context);
	}

	/**
	 * This Adds a listener to be notified of MMM actions
	 * 
	 * @param mmmListener A class implementing MMMListener to get notified of MMM actions
	 */
	public void addListener(MMMListener mmmListener) {
		if (!listeners.contains(mmmListener)) {
			listeners.add(mmmListener);
		}
	}

	/**
	 * This clears all listeners previously added
	 */
	public void clearListeners() {
		listeners.clear();
	}

	/**
	 * This removes a listener to no longer be notified of MMM actions
	 * 
	 * @param mmmListener A class implementing MMMListener previously added to listeners
	 */
	public void removeListener(MMMListener mmmListener) {
		if (listeners.contains(mmmListener)) {
			listeners.remove(mmmListener);
		}
	}

	/**
	 * Switches between the staging and the production infrastructure
	 * 
	 * @param staging True to start using staging, false to use the normal production infrastructure
	 */
	public void setStaging(boolean staging) {
		this.staging = staging;
	}

	public boolean isStaging() {
		return staging;
	}

	/**
	 * Get the version of the library being used
	 * 
	 * @return A string representing the version
	 */
	public String getVersion() {
		return VERSION_NAME + (isStaging() ? " Staging" : "");
	}

	/**
	 * Releases the GCM resources held by the library
	 */
	public void destroy(Context context) {
		try {
			GCMRegistrar.onDestroy(context);
		}
		catch (Exception e) {
			Log.w("MMM_LIBRARY", "Error terminating MMM");
		}
	}

	public String[] getSenderIds(Context context) {
		return new String[] {"YOUR_GCM_SENDER_ID"};
	}

	public void onError(Context context, String errorId) {
		Log.i("MMM_LIBRARY", "GCMBaseIntentService onError: " + errorId);
		new Handler(Looper.getMainLooper()).post(new ErrorNotifier(this, errorId));
	}

	public void onMessage(Context context, Intent intent) {
		Log.i("MMM_LIBRARY", "GCMBaseIntentService onMessage");
		if (intent.getExtras() != null) {
			String shortmessage = intent.getExtras().getString("sm");
			int screenid = NO_SCREEN_ID;
			try {
				// A missing or non-numeric "si" leaves screenid at NO_SCREEN_ID.
				screenid = Integer.parseInt(intent.getExtras().getString("si"));
			}
			catch (Exception e) {
			}
			String screendata = null;
			// Screen data is read only for positive screen IDs; zero or negative IDs become
			// NO_SCREEN_ID with null data.
			if (screenid > 0) {
				screendata = intent.getExtras().getString("sd");
			}
			else {
				screenid = NO_SCREEN_ID;
			}
			String campaignid = intent.getExtras().getString("ci");
			Log.i("MMM_LIBRARY", "MMM SHORTMESSAGE: " + shortmessage);
			Log.i("MMM_LIBRARY", "MMM SCREEN ID: " + screenid);
			Log.i("MMM_LIBRARY", "MMM SCREEN DATA: " + screendata);
			Log.i("MMM_LIBRARY", "MMM CAMPAIGN ID: " + campaignid);
			// Rows older than 24 hours are pruned first, so an expired duplicate is not found and
			// the push is shown again.
			deleteOldDuplicates(context);
			// The separators keep field boundaries in the hash; null fields are hashed as the text
			// "null".
			String pushHash = EncryptionUtils.sha1Hex("###" + shortmessage + "###" + screenid + "###" + screendata + "###" + campaignid);
			long pushSecs = (long) (System.currentTimeMillis() / 1000.0);
			long existingPush = findDuplicateTime(context, pushHash);
			// 0 means no row was found, or the lookup failed.
			if (existingPush == 0) {
				// The time of the first showing is kept; a repeat after 24 hours is shown again
				// without refreshing the stored time.
				recordPush(context, pushHash, pushSecs);
			}
			else if (existingPush > (pushSecs - 24 * 60 * 60)) { // 24 hours
				new Handler(Looper.getMainLooper()).post(new DuplicateMessageNotifier(this, shortmessage, screenid, screendata));
				return;
			}
			long when = System.currentTimeMillis();
			String contentTitle = MMMSavedPreferences.getContentTitle(context);
			String defaultActivity = MMMSavedPreferences.getDefaultActivityToLoad(context);
			Class<?> activity = null;
			if (screenid != NO_SCREEN_ID) {
				activity = getScreenActivity(screenid);
			}
			if (activity == null && defaultActivity != null) {
				try {
					activity = Class.forName(defaultActivity);
				}
				catch (ClassNotFoundException e) {
					Log.e("MMM_LIBRARY", "ClassNotFoundException", e);
				}
			}
			Intent notificationIntent;
			if (activity == null) {
				Log.e("MMM_LIBRARY", "Push received but no Activity was configured to be launched with it");
			}
			else {
				// A reserved-ID push with data opens the data as a URI; the extras are not
				// attached to that intent.
				if (screenid == RESERVED_SCREEN_ID && screendata != null) {
					notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(screendata));
				}
				else {
					notificationIntent = new Intent(context, activity);
					notificationIntent.putExtra(SHORT_MESSAGE_EXTRA, shortmessage);
					notificationIntent.putExtra(SCREEN_ID_EXTRA, screenid);
					notificationIntent.putExtra(SCREEN_DATA_EXTRA, screendata);
					notificationIntent.putExtra(CAMPAIGN_ID_EXTRA, campaignid);
					notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
				// Request code 0 with FLAG_UPDATE_CURRENT means each new push replaces the extras
				// of the previous pending intent.
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

				int defaults = 0;
				if (MMMSavedPreferences.isSoundEnabled(context)) {
					defaults |= Notification.DEFAULT_SOUND;
				}
				if (MMMSavedPreferences.isVibrationEnabled(context)) {
					defaults |= Notification.DEFAULT_VIBRATE;
				}

				NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(MMMSavedPreferences.getIconResourceId(context))
						.setContentTitle(contentTitle).setContentText(shortmessage).setTicker(shortmessage).setDefaults(defaults)
						.setLights(MMMSavedPreferences.getLedARGB(context), LED_OFF_MS, LED_ON_MS).setWhen(when).setContentIntent(contentIntent);
				NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(builder);
				bigTextStyle.bigText(shortmessage);
				Notification notification = bigTextStyle.build();
				if (MMMSavedPreferences.isLightEnabled(context)) {
					notification.flags |= Notification.FLAG_SHOW_LIGHTS;
				}
				notification.flags |= Notification.FLAG_AUTO_CANCEL;

				NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// A fixed ID of 1, so each push replaces the previous notification instead of
				// stacking.
				nManager.notify(1, notification);
				new Handler(Looper.getMainLooper()).post(new MessageNotifier(this, shortmessage, screenid, screendata));
			}
		}
	}

	public void onDeletedMessages(Context context, int total) {
		Log.i("MMM_LIBRARY", "GCMBaseIntentService onDeletedMessages: " + total);
	}

	public void onRegistered(Context context, String registrationId) {
		Log.i("MMM_LIBRARY", "GCMBaseIntentService onRegistered: " + registrationId);
		if (registrationId != null) {
			Log.i("MMM_LIBRARY", "Registration to GCM done with token: " + registrationId);
			new Handler(Looper.getMainLooper()).post(new RegisteredNotifier(this, registrationId));
			runCheckin(context, registrationId, true);
		}
		else {
			new Handler(Looper.getMainLooper()).post(new TokenFailureNotifier(this));
		}
	}

	public void onUnregistered(Context context, String registrationId) {
		Log.i("MMM_LIBRARY", "GCMBaseIntentService onUnregistered: " + registrationId);
		if (registrationId != null) {
			Log.i("MMM_LIBRARY", "UNREGISTRATION FROM GCM DONE");
			new Handler(Looper.getMainLooper()).post(new UnregisteredNotifier(this, registrationId));
		}
	}

	/**
	 * Builds a campaign query for Google Analytics
	 * 
	 * @param campaignId The campaign to put in the query
	 * @return The campaign query
	 */
	public static String buildCampaignQuery(String campaignId) {
		return "utm_campaign=" + campaignId + "&utm_source=MMM&utm_medium=Android";
	}

	private static long findDuplicateTime(Context context, String pushHash) {
		long pushTime = 0;
		try {
			DatabaseHelper dbHelper = new DatabaseHelper(context);
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor c = db.query("duplicates", // The table to query
					new String[] { "pushTime" },// The columns to return
					"pushHash=?", // The columns for the where clause
					new String[] { pushHash }, // The values for the where clause
					null, // don't group the rows
					null, // don't filter by row groups
					null // The sort order
					);
			if (c != null) {
				if (c.moveToFirst()) {
					pushTime = c.getLong(0);
				}
				c.close();
			}
			db.close();
			dbHelper.close();
		}
		catch (Exception e) {
			Log.e("MMM_LIBRARY", "MMMDatabaseHelper", e);
		}
		return pushTime;
	}

	private static void deleteOldDuplicates(Context context) {
		try {
			DatabaseHelper dbHelper = new DatabaseHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			long pushSecs = (long) (System.currentTimeMillis() / 1000.0);
			db.delete("duplicates", // The table to delete from
					"pushTime < " + (pushSecs - (24 * 60 * 60)), // 24 hours
					null // The values for the where clause
					);
			db.close();
			dbHelper.close();
		}
		catch (Exception e) {
			Log.e("MMM_LIBRARY", "MMMDatabaseHelper", e);
		}
	}

	private static void recordPush(Context context, String pushHash, long pushTime) {
		// NOTE we record in the database to recognize duplicate pushes Save the push hash and push time
		try {
			DatabaseHelper dbHelper = new DatabaseHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("pushHash", pushHash);
			values.put("pushTime", pushTime);
			db.insert("duplicates", // table to insert values
					null, // optional; nullColumnHack
					values // values to insert
					);
			db.close();
			dbHelper.close();
		}
		catch (Exception e) {
			Log.e("MMM_LIBRARY", "MMMDatabaseHelper", e);
		}
	}

	private static boolean clearDuplicatesTable(Context context) {
		boolean done = true;
		try {
			DatabaseHelper dbHelper = new DatabaseHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.delete("duplicates", // table to delete from
					null, // no where clause, delete all rows
					null // no values for the where clause
					);
			db.close();
			dbHelper.close();
		}
		catch (Exception e) {
			Log.e("MMM_LIBRARY", "MMMDatabaseHelper", e);
			done = false;
		}
		return done;
	}

	/**
	 * The service's host; the "mmm.server" system setting points it at another server, such as a
	 * test server on this machine.
	 */
	static String server(String host) {
		return System.getProperty("mmm.server", host);
	}

	/**
	 * The signature covers the path, each pair as name=value& in insertion order, then the key;
	 * for example "v1/endpoints/checkin&app=x&...&os=android&KEY". Only the pairs added before the
	 * call are included.
	 */
	private String computeRequestKey(String url, List<NameValuePair> nameValuePairs, String apiKey) {
		StringBuilder requestString = new StringBuilder(url);
		requestString.append("&");
		for (int i = 0, j = nameValuePairs.size(); i < j; i++) {
			requestString.append(nameValuePairs.get(i).getName());
			requestString.append("=");
			requestString.append(nameValuePairs.get(i).getValue());
			requestString.append("&");
		}
		requestString.append(apiKey);
		return EncryptionUtils.sha1Hex(requestString.toString());
	}

	int performCheckin(Context context, String token, boolean registered) {
		String key;
		String appName;
		String appVersion;
		String osVersion;
		String mmmVersion;
		InputStream postData = null;
		OutputStream os = null;
		InputStream is = null;
		HttpURLConnection conn = null;
		ByteArrayOutputStream baos = null;
		List<NameValuePair> postParams = null;
		try {
			postParams = new ArrayList<NameValuePair>();
			String appNameSaved = MMMSavedPreferences.getFakePackageName(context);
			if (!MMMSavedPreferences.isFakingEnabled(context) || appNameSaved == null) {
				appName = context.getPackageName();
			}
			else {
				appName = appNameSaved;
			}
			postParams.add(new BasicNameValuePair("app", appName));
			postParams.add(new BasicNameValuePair("mid", MMMSavedPreferences.getOrCreateMmmId(context)));
			postParams.add(new BasicNameValuePair("token", (registered ? token : "")));
			postParams.add(new BasicNameValuePair("lat", String.valueOf(MMMSavedPreferences.getLocationLatitude(context))));
			postParams.add(new BasicNameValuePair("long", String.valueOf(MMMSavedPreferences.getLocationLongitude(context))));
			postParams.add(new BasicNameValuePair("os", "android"));
			String keyNameSaved = MMMSavedPreferences.getFakeApiKey(context);
			if (!MMMSavedPreferences.isFakingEnabled(context) || keyNameSaved == null) {
				key = MMMSavedPreferences.getApiKey(context);
			}
			else {
				key = keyNameSaved;
			}
			// Must stay after the six parameters above and before the ones below, because only the
			// earlier pairs are part of the signature.
			postParams.add(new BasicNameValuePair("key", computeRequestKey("v1/endpoints/checkin", postParams, key)));
			postParams.add(new BasicNameValuePair("timezone", String.valueOf(MMMSavedPreferences.getTimezone(context))));
			postParams.add(new BasicNameValuePair("country", MMMSavedPreferences.getCountryCode(context)));
			postParams.add(new BasicNameValuePair("language", MMMSavedPreferences.getLanguageCode(context)));
			postParams.add(new BasicNameValuePair("user_id", MMMSavedPreferences.getUserId(context)));
			postParams.add(new BasicNameValuePair("service", "gcm"));
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			String versionNameSaved = MMMSavedPreferences.getFakeAppVersion(context);
			if (!MMMSavedPreferences.isFakingEnabled(context) || versionNameSaved == null) {
				appVersion = pInfo.versionName;
			}
			else {
				appVersion = versionNameSaved;
			}
			postParams.add(new BasicNameValuePair("app_version", appVersion));
			String osVersionSaved = MMMSavedPreferences.getFakeOSVersion(context);
			if (!MMMSavedPreferences.isFakingEnabled(context) || osVersionSaved == null) {
				// API levels beyond the table are reported as 0
				osVersion = String.valueOf(Build.VERSION.SDK_INT < ANDROID_VERSIONS.length ? ANDROID_VERSIONS[Build.VERSION.SDK_INT] : 0f);
			}
			else {
				osVersion = osVersionSaved;
			}
			postParams.add(new BasicNameValuePair("os_version", osVersion));
			String versionNumberSaved = MMMSavedPreferences.getFakeMMMVersion(context);
			if (!MMMSavedPreferences.isFakingEnabled(context) || versionNumberSaved == null) {
				mmmVersion = String.valueOf(VERSION_NUMBER);
			}
			else {
				mmmVersion = versionNumberSaved;
			}
			postParams.add(new BasicNameValuePair("mmm_version", mmmVersion));
			URL url;
			if (isStaging()) {
				url = new URL(server("https://staging.example") + "/v1/endpoints/checkin");
			}
			else {
				url = new URL(server("https://api.example") + "/v1/endpoints/checkin");
			}
			conn = (HttpURLConnection) url.openConnection();
			conn.setInstanceFollowRedirects(true);
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			// The body must be written before getResponseCode; the output stream is opened first,
			// and that starts the connection.
			postData = (new UrlEncodedFormEntity(postParams)).getContent();
			os = conn.getOutputStream();
			IOUtils.copyStream(postData, os);
			os.flush();
			conn.connect();
			int resultStatus = conn.getResponseCode();
			if (resultStatus == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
				baos = new ByteArrayOutputStream();
				IOUtils.copyStream(is, baos);
				// A 200 reply still counts as success only if its response_status is 0, as
				// CheckinTask checks.
				return parseResponseStatus(new String(baos.toByteArray()));
			}
			else {
				return ERROR_REQUEST_FAILED;
			}
		}
		catch (UnknownHostException uhe) {
			return ERROR_UNKNOWN_HOST;
		}
		catch (SocketTimeoutException e) {
			// A timeout is reported as an I/O error, not as a failed request.
			return ERROR_IO;
		}
		catch (SocketException se) {
			// Other socket errors share the unknown-host code.
			return ERROR_UNKNOWN_HOST;
		}
		catch (Exception e) {
			Log.e("MMM_LIBRARY", "mmmCheckin", e);
			return ERROR_EXCEPTION;
		}
		finally {
			IOUtils.closeQuietly(postData);
			IOUtils.closeQuietly(os);
			IOUtils.closeQuietly(is);
			IOUtils.closeQuietly(baos);
			IOUtils.disconnectQuietly(conn);
		}
	}

	/**
	 * Returns ERROR_PARSE_FAILED when the body is not JSON or has no integer response_status.
	 */
	private static int parseResponseStatus(String string) {
		try {
			JSONObject jObject = new JSONObject(string);
			return jObject.getInt("response_status");
		}
		catch (Exception e) {
			return ERROR_PARSE_FAILED;
		}
	}

	private void runCheckin(Context context, String token, boolean registered) {
		BackgroundExecutor2.execute(new CheckinTask(this, context, token, registered));
	}

	private SparseArray<Class<?>> getScreenActivities() {
		if (screenActivities == null) {
			screenActivities = new SparseArray<Class<?>>();
		}
		return screenActivities;
	}

}

/*
 * Persists settings and identifiers for the mmm package in a single private SharedPreferences
 * file, one named key per value. Each accessor is a thin wrapper over the private read and write
 * helpers at the bottom, which open the file and either read with a default or write and commit
 * synchronously. Booleans are stored as ints and doubles as floats, so every key must be both read
 * and written through these helpers. A few getters fall back to values computed by MMM when
 * nothing was saved, and the identifier getter creates and stores its value on first use.
 */
package com.draderen.library.mmm;

import com.draderen.library.utils.EncryptionUtils;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import java.util.UUID;

public class MMMSavedPreferences
{
    /**
     * Every key below lives in this one file; renaming it would leave all previously stored values
     * unreachable.
     */
    public static final String PREFERENCES_FILE = "MMMSavedPreferences";

    /**
     * Methods without an access modifier, like this one, can be called only from code in
     * com.draderen.library.mmm.
     */
    static void setApiKey(Context context, String apiKey)
    {
        writeString(context, PREFERENCES_FILE, "apiKey", apiKey);
    }

    static String getApiKey(Context context)
    {
        return readString(context, PREFERENCES_FILE, "apiKey", "");
    }

    static void setAppName(Context context, String appName)
    {
        writeString(context, PREFERENCES_FILE, "appName", appName);
    }

    static String getAppName(Context context)
    {
        return readString(context, PREFERENCES_FILE, "appName", "");
    }

    static void setDefaultActivityToLoad(Context context, String activityName)
    {
        writeString(context, PREFERENCES_FILE, "defaultActivityToLoad", activityName);
    }

    static String getDefaultActivityToLoad(Context context)
    {
        // Unlike most string getters here this defaults to null, so callers can tell that no
        // activity name was stored.
        return readString(context, PREFERENCES_FILE, "defaultActivityToLoad", null);
    }

    static void setContentTitle(Context context, String contentTitle)
    {
        writeString(context, PREFERENCES_FILE, "contentTitle", contentTitle);
    }

    static String getContentTitle(Context context)
    {
        return readString(context, PREFERENCES_FILE, "contentTitle", "");
    }

    static void setImageUrl(Context context, String imageUrl)
    {
        writeString(context, PREFERENCES_FILE, "imageUrl", imageUrl);
    }

    static void setLastCheckIn(Context context, String value)
    {
        writeString(context, PREFERENCES_FILE, "lastCheckIn", value);
    }

    static String getLastCheckIn(Context context)
    {
        return readString(context, PREFERENCES_FILE, "lastCheckIn", "");
    }

    static void setToken(Context context, String token)
    {
        writeString(context, PREFERENCES_FILE, "token", token);
    }

    public static String getToken(Context context)
    {
        return readString(context, PREFERENCES_FILE, "token", "");
    }

    public static String getOrCreateMmmId(Context context)
    {
        String m_ID;

        // A null read means the identifier was never created; once stored it is returned unchanged
        // on every later call until the app's data is cleared.
        m_ID = readString(context, PREFERENCES_FILE, "m_ID", null);
        if (m_ID == null)
        {
            UUID uuid = java.util.UUID.randomUUID();
            if (uuid != null)
            {
                // Appending the package name to the random UUID before hashing ties the seed to
                // this app; only the hex digest is stored and returned.
                String firstSeedString = uuid.toString() + context.getPackageName();
                m_ID = EncryptionUtils.sha1Hex(firstSeedString);
                writeString(context, PREFERENCES_FILE, "m_ID", m_ID);
            }
        }

        return m_ID;
    }

    public static void setUserId(Context context, String userId)
    {
        writeString(context, PREFERENCES_FILE, "user_ID", userId);
    }

    public static String getUserId(Context context)
    {
        return readString(context, PREFERENCES_FILE, "user_ID", "");
    }

    public static void setCountryCode(Context context, String countryCode)
    {
        writeString(context, PREFERENCES_FILE, "countryCode", countryCode);
    }

    public static String getCountryCode(Context context)
    {
        // The fallback MMM.getCountryCode(context) is computed on every call, even when a saved
        // value exists, because Java evaluates arguments before the read happens.
        return readString(context, PREFERENCES_FILE, "countryCode", MMM.getCountryCode(context));
    }

    public static void setLanguageCode(Context context, String languageCode)
    {
        writeString(context, PREFERENCES_FILE, "languageCode", languageCode);
    }

    public static String getLanguageCode(Context context)
    {
        return readString(context, PREFERENCES_FILE, "languageCode", MMM.getLanguageCode(context));
    }

    public static void setTimezone(Context context, int timezone)
    {
        writeInt(context, PREFERENCES_FILE, "timezone", timezone);
    }

    public static int getTimezone(Context context)
    {
        // As with country and language, a stored offset wins and MMM's current offset is only the
        // fallback.
        return readInt(context, PREFERENCES_FILE, "timezone", MMM.getTimezoneOffset(context));
    }

    public static void setLocationLatitude(Context context, double locationLatitude)
    {
        writeDouble(context, PREFERENCES_FILE, "locationLatitude", locationLatitude);
    }

    public static double getLocationLatitude(Context context)
    {
        // An unset latitude or longitude reads as 0, which cannot be told apart from a stored 0.
        return readDouble(context, PREFERENCES_FILE, "locationLatitude", 0);
    }

    public static void setLocationLongitude(Context context, double locationLongitude)
    {
        writeDouble(context, PREFERENCES_FILE, "locationLongitude", locationLongitude);
    }

    public static double getLocationLongitude(Context context)
    {
        return readDouble(context, PREFERENCES_FILE, "locationLongitude", 0);
    }

    public static int getIconResourceId(Context context)
    {
        return readInt(context, PREFERENCES_FILE, "iconResourceId", 0);
    }

    public static void setIconResourceId(Context context, int iconRcId)
    {
        writeInt(context, PREFERENCES_FILE, "iconResourceId", iconRcId);
    }

    public static boolean isSoundEnabled(Context context)
    {
        return readBoolean(context, PREFERENCES_FILE, "soundEnabled", true); // DEFAULT: ON
    }

    public static void setSoundEnabled(Context context, boolean isSoundEnabled)
    {
        writeBoolean(context, PREFERENCES_FILE, "soundEnabled", isSoundEnabled);
    }

    public static boolean isVibrationEnabled(Context context)
    {
        return readBoolean(context, PREFERENCES_FILE, "vibrationEnabled", true); // DEFAULT: ON
    }

    public static void setVibrationEnabled(Context context, boolean isVibrationEnabled)
    {
        writeBoolean(context, PREFERENCES_FILE, "vibrationEnabled", isVibrationEnabled);
    }

    public static int getLedARGB(Context context)
    {
        return readInt(context, PREFERENCES_FILE, "ledARGB", Color.WHITE); // DEFAULT: WHITE
    }

    public static void setLedARGB(Context context, int ledARGB)
    {
        writeInt(context, PREFERENCES_FILE, "ledARGB", ledARGB);
    }

    public static boolean isLightEnabled(Context context)
    {
        return readBoolean(context, PREFERENCES_FILE, "lightEnabled", true); // DEFAULT: ON
    }

    public static void setLightEnabled(Context context, boolean isLightEnabled)
    {
        writeBoolean(context, PREFERENCES_FILE, "lightEnabled", isLightEnabled);
    }

    public static boolean isMmmEnabled(Context context)
    {
        // Defaults to true, so the feature counts as enabled until false has been saved.
        return readBoolean(context, PREFERENCES_FILE, "mmmEnabled", true);
    }

    public static void setMmmEnabled(Context context, boolean enabled)
    {
        writeBoolean(context, PREFERENCES_FILE, "mmmEnabled", enabled);
    }

    /* Fake values */
    protected static boolean isFakingEnabled(Context context)
    {
        // Faking defaults to off, and the fake getters below return null when nothing was stored,
        // which differs from a stored empty string.
        return readBoolean(context, PREFERENCES_FILE, "fakingEnabled", false);
    }

    protected static void setFakingEnabled(Context context, boolean enabled)
    {
        writeBoolean(context, PREFERENCES_FILE, "fakingEnabled", enabled);
    }

    protected static String getFakePackageName(Context context)
    {
        return readString(context, PREFERENCES_FILE, "fakePackageName", null);
    }

    protected static void setFakePackageName(Context context, String fakePackageName)
    {
        writeString(context, PREFERENCES_FILE, "fakePackageName", fakePackageName);
    }

    protected static String getFakeOSVersion(Context context)
    {
        return readString(context, PREFERENCES_FILE, "fakeOSVersion", null);
    }

    protected static void setFakeOSVersion(Context context, String fakeOSVersion)
    {
        writeString(context, PREFERENCES_FILE, "fakeOSVersion", fakeOSVersion);
    }

    protected static String getFakeAppVersion(Context context)
    {
        return readString(context, PREFERENCES_FILE, "fakeAppVersion", null);
    }

    protected static void setFakeAppVersion(Context context, String fakeAppVersion)
    {
        writeString(context, PREFERENCES_FILE, "fakeAppVersion", fakeAppVersion);
    }

    protected static String getFakeApiKey(Context context)
    {
        return readString(context, PREFERENCES_FILE, "fakeApiKey", null);
    }

    protected static void setFakeApiKey(Context context, String fakeApiKey)
    {
        writeString(context, PREFERENCES_FILE, "fakeApiKey", fakeApiKey);
    }

    protected static String getFakeMMMVersion(Context context)
    {
        return readString(context, PREFERENCES_FILE, "fakeMMMVersion", null);
    }

    protected static void setFakeMMMVersion(Context context, String fakeMMMVersion)
    {
        writeString(context, PREFERENCES_FILE, "fakeMMMVersion", fakeMMMVersion);
    }

    /**
     *  Private methods
     */

    private static boolean readBoolean(Context context, String shared_pref_name, String key, boolean defValue)
    {
        SharedPreferences prefs = context.getSharedPreferences(shared_pref_name, Context.MODE_PRIVATE);
        // Only the exact value 1 reads as true; a key written elsewhere with putBoolean would make
        // getInt throw ClassCastException, so flags must go through writeBoolean.
        int val = prefs.getInt(key, defValue ? 1 : 0); // booleans are stored as 1 / 0
        return val == 1;
    }

    private static void writeBoolean(Context context, String shared_pref_name, String key, boolean value)
    {
        SharedPreferences prefs = context.getSharedPreferences(shared_pref_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value ? 1 : 0); // booleans are stored as 1 / 0
        // commit writes to disk on the calling thread before returning.
        editor.commit();
    }

    private static double readDouble(Context context, String shared_pref_name, String key, double defValue)
    {
        SharedPreferences prefs = context.getSharedPreferences(shared_pref_name, Context.MODE_PRIVATE);
        // Example: a latitude saved as 52.3702157 comes back within about 0.000002 of that value
        // rather than exactly, since a float keeps only about seven significant digits.
        float val = prefs.getFloat(key, (float) defValue); // SharedPreferences does not accept doubles
        return val;
    }

    private static void writeDouble(Context context, String shared_pref_name, String key, double value)
    {
        SharedPreferences prefs = context.getSharedPreferences(shared_pref_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(key, (float) value); // SharedPreferences does not accept doubles
        editor.commit();
    }

    private static int readInt(Context context, String shared_pref_name, String key, int defValue)
    {
        SharedPreferences prefs = context.getSharedPreferences(shared_pref_name, Context.MODE_PRIVATE);
        return prefs.getInt(key, defValue);
    }

    private static void writeInt(Context context, String shared_pref_name, String key, int value)
    {
        SharedPreferences prefs = context.getSharedPreferences(shared_pref_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    private static String readString(Context context, String shared_pref_name, String key, String defValue)
    {
        SharedPreferences prefs = context.getSharedPreferences(shared_pref_name, Context.MODE_PRIVATE);
        // defValue is returned only when the key is absent; a stored empty string is returned as
        // is.
        return prefs.getString(key, defValue);
    }

    private static void writeString(Context context, String shared_pref_name, String key, String value)
    {
        SharedPreferences prefs = context.getSharedPreferences(shared_pref_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Passing a null value removes the key, so the matching getter returns its default again
        // afterwards.
        editor.putString(key, value);
        editor.commit();
    }
}

/*
 * Holds a JSON object parsed from UTF-8 bytes and reads typed values from it through LottusseUtils
 * nested lookups, passing the key arguments unchanged. fromBytes returns null rather than an
 * object without JSON when the bytes do not parse, so every instance it builds has a non-null
 * json.
 */
package com.draderen.library.lottusse;

import android.util.Log;

import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LottusseStructuredContent {
	
	private static final String TAG = LottusseStructuredContent.class.getName();

	private JSONObject json = null;

	public static LottusseStructuredContent fromBytes(byte[] bytes) {
		JSONObject scJson = null;
		try {
			scJson = new JSONObject(new String(bytes, Charset.forName("UTF-8")));
		} catch (JSONException e) {
			Log.e(TAG, "Error parsing structured content data", e);			
		}

		LottusseStructuredContent object = null;
		if(scJson != null){
			object = new LottusseStructuredContent();
			object.json = scJson;
		}

		return object;
	}
	
	public JSONObject getJson() {
		return json;
	}

	/**
	 * How the args are resolved, and what is returned when a key is missing, is decided by
	 * LottusseUtils.
	 */
	public JSONObject getJsonObject(String... args) {
		return LottusseUtils.getNestedJsonObject(json, args);
	}

	public JSONArray getJsonArray(String... args) {
		return LottusseUtils.getNestedJsonArray(json, args);
	}

	public String getString(String... args) {
		return LottusseUtils.getNestedString(json, args);
	}

	public boolean getBoolean(String... args) {
		return LottusseUtils.getNestedBoolean(json, args);
	}

	public int getInt(String... args) {
		return LottusseUtils.getNestedInt(json, args);
	}

	public float getFloat(String... args) {
		return LottusseUtils.getNestedFloat(json, args);
	}

	public double getDouble(String... args) {
		return LottusseUtils.getNestedDouble(json, args);
	}
}

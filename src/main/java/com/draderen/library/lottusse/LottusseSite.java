/*
 * Parses one site's JSON into country and language codes and names plus registries of structured
 * and binary content names. Each site registers a "translation" structured entry besides the names
 * listed in "sc", and names in "bc" go to the binary registry; all start as null and are filled
 * later with putStructuredContent or putBinaryContent. The has methods, including hasTranslation,
 * turn true only once a non-null value is stored. fromBytes decodes UTF-8 and delegates to
 * fromJson, returning null if the bytes are not a JSON object.
 */
package com.draderen.library.lottusse;

import android.util.Log;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LottusseSite {
	
	private static final String TAG = LottusseSite.class.getName();
	
	private String countryCode = null;
	private String countryName = null;
	private String languageCode = null;
	private String languageName = null;
	
	private Map<String, LottusseStructuredContent> structuredContents = new HashMap<String, LottusseStructuredContent>();
	private Map<String, LottusseBinaryContent> binaryContents = new HashMap<String, LottusseBinaryContent>();

	public static LottusseSite fromJson(JSONObject json) {
		LottusseSite site = null;
		try {
			site = new LottusseSite();
			// optString gives an empty string, not null, when a field is absent, so the getters
			// return "" for missing codes or names.
			site.countryCode = json.optString("cc");
			site.countryName = json.optString("cn");
			site.languageCode = json.optString("lc");
			site.languageName = json.optString("ln");
			// Added before the "sc" loop; listing "translation" in "sc" again only re-puts the
			// same null entry.
			site.structuredContents.put("translation", null);
			JSONArray contentsArray = json.optJSONArray("sc");
			// A missing "sc" or "bc" array is treated as an empty list.
			int l = contentsArray == null ? 0 : contentsArray.length();
			for(int i = 0; i < l; i++){
				site.structuredContents.put(contentsArray.getString(i), null);
			}
			contentsArray = json.optJSONArray("bc");
			l = contentsArray == null ? 0 : contentsArray.length();
			for(int i = 0; i < l; i++){
				site.binaryContents.put(contentsArray.getString(i), null);
			}
		} catch (JSONException e) {
			// Any JSONException from the content arrays turns the whole site into null, which
			// LottusseGlobal then stores under its key.
			site = null;
			Log.e(TAG, "Error parsing Site file ", e);
		}
		return site;
	}
	
	public static LottusseSite fromBytes(byte[] bytes) {
		LottusseSite site = null;
		JSONObject scJson = null;
		try {
			scJson = new JSONObject(new String(bytes, Charset.forName("UTF-8")));
		} catch (JSONException e) {
			Log.e(TAG, "Error parsing structured content data", e);			
		}

		if(scJson != null){
			site = LottusseSite.fromJson(scJson);
		}

		return site;
	}

	public Set<String> getStructuredContentNames() {
		return structuredContents.keySet();
	}

	public void putBinaryContent(String contentName, LottusseBinaryContent object) {
		binaryContents.put(contentName, object);
	}

	public void putStructuredContent(String contentName, LottusseStructuredContent object) {
		structuredContents.put(contentName, object);
	}

	public boolean hasStructuredContent(String contentName) {
		return structuredContents.get(contentName) != null;
	}

	public LottusseStructuredContent getStructuredContent(String contentName) {
		return structuredContents.get(contentName);
	}

	public Set<String> getBinaryContentNames() {
		return binaryContents.keySet();
	}

	public boolean hasTranslation(){
		return hasStructuredContent("translation");
	}
	
	public boolean hasBinaryContent(String contentName) {
		return binaryContents.get(contentName) != null;
	}

	public LottusseBinaryContent getBinaryContent(String contentName) {
		return binaryContents.get(contentName);
	}

	/**
	 * Returns null until translation content has been put, even though the name is always
	 * registered.
	 */
	public LottusseStructuredContent getTranslation(){
		return structuredContents.get("translation");
	}
	
	public String getCountryCode(){
		return countryCode;
	}
	public String getCountryName(){
		return countryName;
	}
	
	public String getLanguageCode(){
		return languageCode;
	}
	
	public String getLanguageName(){
		return languageName;
	}
}

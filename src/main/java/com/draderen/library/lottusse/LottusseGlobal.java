/*
 * Parses a global JSON config into an app version, sites keyed by country and language code, a
 * reference site, and name registries for structured and binary content. Names listed in "sc" and
 * "bc" are registered with null values, so the name sets are known before any content is loaded;
 * putStructuredContent and putBinaryContent fill them later, and the has methods report true only
 * once a non-null value is stored. fromBytes decodes UTF-8 and delegates to fromJson, and both
 * return null on malformed JSON.
 */
package com.draderen.library.lottusse;

import android.util.Log;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LottusseGlobal {
	
	private static final String TAG = LottusseGlobal.class.getName();
	
	private String appVersion = null;
	
	private LottusseSite refSite = null;
	
	private Map<String, LottusseSite> sites = new HashMap<String, LottusseSite>();
	private Map<String, LottusseStructuredContent> structuredContents = new HashMap<String, LottusseStructuredContent>();
	private Map<String, LottusseBinaryContent> binaryContents = new HashMap<String, LottusseBinaryContent>();

	public static LottusseGlobal fromJson(JSONObject json) {
		LottusseGlobal lottusseGlobal = null;
		try {
			lottusseGlobal = new LottusseGlobal();
			// Only the first entry of the required "versions" array is read; a missing
			// "appversion" gives an empty string from optString, not null.
			lottusseGlobal.appVersion = json.getJSONArray("versions").getJSONObject(0).optString("appversion");
			
			JSONArray contentsArray = json.optJSONArray("sc");
			// A missing "sc" or "bc" array is treated as an empty list, as in LottusseSite.
			int length = contentsArray == null ? 0 : contentsArray.length();
			for(int i = 0; i < length; i++){
				lottusseGlobal.structuredContents.put(contentsArray.getString(i), null);
			}
			
			contentsArray = json.optJSONArray("bc");
			length = contentsArray == null ? 0 : contentsArray.length();
			for(int i = 0; i < length; i++){
				lottusseGlobal.binaryContents.put(contentsArray.getString(i), null);
			}
			
			// "sites" is required, as are "cc" and "lc" in each entry; a missing one throws
			// JSONException and the whole config becomes null.
			JSONArray sitesArray = json.getJSONArray("sites");
			length = sitesArray.length();
			for(int i = 0; i < length; i++){
				JSONObject siteJson = sitesArray.getJSONObject(i);
				String cc = siteJson.getString("cc");
				String lc = siteJson.getString("lc");
				// Keys take the form cc + "_" + lc, e.g. "ES_es"; a later entry with the same pair
				// replaces the earlier one, and a site whose own parsing fails is stored as null.
				lottusseGlobal.sites.put(cc + "_" + lc, LottusseSite.fromJson(siteJson));
			}
			
			// Looked up only after all sites are stored, so the reference must name one of them;
			// if none matches, refSite stays null while parsing still succeeds.
			lottusseGlobal.refSite = lottusseGlobal.getSite(json.getJSONObject("refsite").getString("cc"), json.getJSONObject("refsite").getString("lc")); 
		} catch (JSONException e) {
			lottusseGlobal = null;
			Log.e(TAG, "Error parsing Globalconfig file", e);
		}
		return lottusseGlobal;
	}
	
	public static LottusseGlobal fromBytes(byte[] bytes) {
		LottusseGlobal siteGlobalConfig = null;
		JSONObject scJson = null;
		try {
			scJson = new JSONObject(new String(bytes, Charset.forName("UTF-8")));
		} catch (JSONException e) {
			Log.e(TAG, "Error parsing structured content data", e);			
		}

		if (scJson != null) {
			siteGlobalConfig = LottusseGlobal.fromJson(scJson);
		} 

		return siteGlobalConfig;
	}
	
	public LottusseSite getSite(String countryCode, String languageCode) {
		return sites.get(countryCode + "_" + languageCode);
	}
	
	/**
	 * Returns the map's live key set, so removing a name from it also removes the entry.
	 */
	public Set<String> getStructuredContentNames() {
		return structuredContents.keySet();
	}

	public void putBinaryContent(String contentName, LottusseBinaryContent object) {
		binaryContents.put(contentName, object);
	}

	public void putStructuredContent(String contentName, LottusseStructuredContent object) {
		structuredContents.put(contentName, object);
	}
	
	/**
	 * A name that is registered but not yet loaded returns false, the same as an unknown name.
	 */
	public boolean hasStructuredContent(String contentName) {
		return structuredContents.get(contentName) != null;
	}

	public LottusseStructuredContent getStructuredContent(String contentName) {
		return structuredContents.get(contentName);
	}

	public Set<String> getBinaryContentNames() {
		return binaryContents.keySet();
	}

	/**
	 * Copies the values into a new set, so changes to it do not affect this object.
	 */
	public Set<LottusseSite> getSites(){
		return new HashSet<LottusseSite>(sites.values());
	}
	
	public boolean hasBinaryContent(String contentName) {
		return binaryContents.get(contentName) != null;
	}

	public LottusseBinaryContent getBinaryContent(String contentName) {
		return binaryContents.get(contentName);
	}
	
	public LottusseSite getRefSite() {
		return refSite;
	}

	public String getVersion() {
		return appVersion;
	}
}

/*
 * Keeps analytics settings in one shared instance and writes each screen or event hit through
 * DLog, together with the current campaign, custom dimensions, content groups, dispatch period and
 * session timeout.
 */
package com.draderen.nestlecocina.utils;

import android.content.Context;

import com.draderen.library.utils.DLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's analytics facade: the screens and events it is told of. No analytics service is
 * reached from here; each hit goes to the app's log with the dimensions and campaign in force.
 */
public class Analytics {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null and every caller
	 * shares the same maps.
	 */
	private static final Analytics INSTANCE = new Analytics();

	private final Map<Integer, String> trackers = new HashMap<Integer, String>();
	private final Map<Integer, String> customDimensions = new HashMap<Integer, String>();
	private String campaign;
	private int dispatchPeriod;
	private int sessionTimeout;

	public static Analytics getInstance() {
		return INSTANCE;
	}

	public Analytics init(Context context) {
		// Resets the trackers, dimensions and campaign but leaves dispatchPeriod and
		// sessionTimeout as they were; returning this lets the setters be chained.
		trackers.clear();
		customDimensions.clear();
		campaign = null;
		return this;
	}

	public Analytics addTracker(int index, String contentGroup) {
		// A second tracker with the same index replaces the first.
		trackers.put(index, contentGroup);
		return this;
	}

	public Analytics setDispatchPeriod(int seconds) {
		dispatchPeriod = seconds;
		return this;
	}

	public Analytics setSessionTimeout(int minutes) {
		sessionTimeout = minutes;
		return this;
	}

	public void setCustomDimension(int index, String value) {
		customDimensions.put(index, value);
	}

	public void setCampaign(String campaignId, String source, String medium) {
		// Joined with slashes as given, e.g. ("spring", "mail", "email") gives
		// "spring/mail/email", and a null part shows as "null".
		campaign = campaignId + "/" + source + "/" + medium;
	}

	public void clearCampaign() {
		campaign = null;
	}

	public void trackScreen(String screenName) {
		hit("screen " + screenName);
	}

	public void trackEvent(String category) {
		// Missing parts are passed as null and printed as text, e.g. trackEvent("share") logs
		// "event share null null null".
		trackEvent(category, null, null, null);
	}

	public void trackEvent(String category, String action, String label, Long value) {
		hit("event " + category + " " + action + " " + label + " " + value);
	}

	private void hit(String hit) {
		// The maps print through their toString, so their entries appear in HashMap order rather
		// than the order in which they were set.
		DLog.logInfo("analytics " + hit + " campaign=" + campaign + " dimensions=" + customDimensions
				+ " groups=" + trackers + " dispatch=" + dispatchPeriod + "s session=" + sessionTimeout + "min");
	}
}

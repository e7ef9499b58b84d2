/*
 * Builds a scrolling settings panel in code and keeps it in step with the MMM singleton.
 * setupViews stacks five label/value rows in a vertical LinearLayout. It reads the toggle state,
 * MID, token and last check-in from MMMSavedPreferences, and the version from MMM. A tap on the
 * toggle disables it and runs register or unregister on BackgroundExecutor. The listener
 * callbacks, or a posted failure handler, then call refreshState to re-enable the toggle and
 * reload saved state. showDialog wraps a new panel in a padded Dialog, and the static setters
 * change labels for panels built afterwards.
 */
package com.draderen.library.mmm;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Settings panel with one row each for the push toggle, MID, token, last check-in and library
 * version, separated by gray lines. Each instance registers itself as an MMM listener, until it
 * leaves its window, so the toggle and the token, check-in and version values follow later state
 * changes.
 */
public class MMMView extends ScrollView implements MMMListener {

	/**
	 * These labels are static and are read only while a panel is built, or in showDialog for the
	 * title. The set...LocalizableString methods must therefore run before a view is constructed,
	 * and panels that already exist keep their old text.
	 */
	private static String commPreferencesString = "Communication Prefs";
	private static String pushNotificationsString = "Push Notifications:";
	private static String midString = "MID:";
	private static String tokenString = "Token:";
	private static String lastCheckinString = "Last Check-in:";
	private static String versionString = "Lib Version:";

	private TextView enablePushTitle = null;
	/**
	 * The click handler and refreshState both read and change this widget. Its enabled flag is
	 * what blocks repeated taps while a request is pending.
	 */
	ToggleButton enablePushToggle = null;
	private TextView midTitle = null;
	private TextView midContent = null;
	private TextView tokenTitle = null;
	private TextView tokenContent = null;
	private TextView lastCheckinTitle = null;
	private TextView lastCheckinContent = null;
	private TextView versionTitle = null;
	private TextView versionContent = null;

	public MMMView(final Context context) {
		super(context);
		setupViews(context);
	}

	public MMMView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setupViews(context);
	}

	/**
	 * Creates a fresh panel and, for each non-null listener, makes the MID or token value
	 * clickable. It then shows the panel at once in a plain Dialog titled with the current
	 * commPreferencesString. The returned Dialog is already visible, so callers keep it only to
	 * dismiss it.
	 */
	public static Dialog showDialog(final Context context,
			final OnClickListener midListener,
			final OnClickListener tokenListener) {
		final MMMView view = new MMMView(context);

		if (midListener != null) {
			view.getMidContentTextView().setOnClickListener(midListener);
		}

		if (tokenListener != null) {
			view.getTokenContentTextView().setOnClickListener(tokenListener);
		}

		final Resources r = context.getResources();
		// Converts 10 dp to pixels by the screen density and truncates: density 1.5 gives 15 px,
		// and 2.625 gives 26 px. The same value pads all four sides.
		final int horizontalPadding = (int) (r.getDisplayMetrics().density * 10);

		view.setPadding(horizontalPadding, horizontalPadding,
				horizontalPadding, horizontalPadding);

		final Dialog ret = new Dialog(context);
		ret.setContentView(view);
		ret.setTitle(commPreferencesString);
		ret.show();

		return ret;
	}

	private void setupViews(final Context context) {
		// Registering here means the panel gets callbacks from construction onward, even before it
		// is attached to a window.
		MMM.getInstance().addListener(this);

		final Resources r = context.getResources();
		// Every margin below is a dp count multiplied by this density; for example, 5 * 2.0 gives
		// a 10 px top margin.
		float scale = r.getDisplayMetrics().density;

		final LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundColor(Color.TRANSPARENT);
		layout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams params = null;
		RelativeLayout.LayoutParams rParams = null;

		RelativeLayout rLayout = null;

		View v = null;

		// Enable push
		// Layout
		rLayout = new RelativeLayout(context);
		// Adding a child with a width and height makes the LinearLayout create
		// LinearLayout.LayoutParams for it, which makes the cast below valid. The margin is
		// changed before any layout pass has run.
		layout.addView(rLayout, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		params = (LinearLayout.LayoutParams) rLayout.getLayoutParams();
		params.topMargin = (int) (5 * scale);

		// Title
		enablePushTitle = new TextView(context);
		enablePushTitle.setText(pushNotificationsString);
		// Fixed ids let the RelativeLayout rules LEFT_OF and RIGHT_OF point at a sibling. The two
		// views in each row need ids distinct from each other.
		enablePushTitle.setId(10000);
		enablePushTitle.setTextAppearance(context,
				android.R.style.TextAppearance_Medium);

		enablePushToggle = new ToggleButton(context);
		enablePushToggle.setId(10001);
		enablePushToggle.setTextOn("ON");
		enablePushToggle.setTextOff("OFF");

		// The title fills the width left of the toggle, while the toggle keeps its own size and is
		// pinned to the right edge; both are centered vertically.
		rParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.CENTER_VERTICAL);
		rParams.addRule(RelativeLayout.LEFT_OF, enablePushToggle.getId());

		RelativeLayout.LayoutParams rParams2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rParams2.addRule(RelativeLayout.CENTER_VERTICAL);
		rParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		rLayout.addView(enablePushToggle, rParams2);
		rLayout.addView(enablePushTitle, rParams);

		// The initial checked state comes from saved preferences, so it shows the last persisted
		// enable flag.
		enablePushToggle
				.setChecked(MMMSavedPreferences.isMmmEnabled(context));
		enablePushToggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When onClick runs, ToggleButton has already flipped, so isChecked() is the
				// requested state. The toggle stays disabled until refreshState re-enables it from
				// a listener callback or after a failed request, which stops repeated taps while a
				// request runs.
				enablePushToggle.setEnabled(false);
				if (enablePushToggle.isChecked()) {
					// register and unregister run off the UI thread. Failures here are logged
					// and the toggle is reset on the UI thread.
					BackgroundExecutor.execute(new Runnable() {
						@Override
						public void run() {
							try {
								// On success nothing is posted here. The toggle stays disabled
								// until MMM calls onReady, onFailed or onRegistrationError, which
								// are the callbacks that run refreshState.
								MMM.getInstance().register(context);
							} catch (Exception e) {
								Log.e("MMM_LIBRARY",
										"Error enabling pushes", e);
								// post hands the reset to the view's UI thread, because widgets
								// must not be touched from the executor thread. refreshState then
								// re-enables the toggle and restores the saved checked state,
								// undoing the tap.
								MMMView.this.post(new Runnable() {
									@Override
									public void run() {
										refreshState(false);
									}
								});
							}
						}
					});
				} else {
					BackgroundExecutor.execute(new Runnable() {
						@Override
						public void run() {
							try {
								// This branch mirrors the enable branch: a thrown exception is
								// logged and the toggle is reset on the UI thread, and otherwise
								// the listener callbacks finish the job.
								MMM.getInstance().unregister(context);
							} catch (Exception e) {
								Log.e("MMM_LIBRARY", "Error disabling pushes",
										e);
								MMMView.this.post(new Runnable() {
									@Override
									public void run() {
										refreshState(false);
									}
								});
							}
						}
					});
				}
			}
		});

		// Separator
		v = new View(context);
		v.setBackgroundColor(Color.LTGRAY);
		// The separator is a light-gray View exactly 1 px high, in raw pixels not scaled by
		// density, spanning the full width with a 5 dp gap above it.
		layout.addView(v, LayoutParams.MATCH_PARENT, 1);

		params = (LinearLayout.LayoutParams) v.getLayoutParams();
		params.topMargin = (int) (5 * scale);

		// MID
		// Layout
		rLayout = new RelativeLayout(context);
		layout.addView(rLayout, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		params = (LinearLayout.LayoutParams) rLayout.getLayoutParams();
		params.topMargin = (int) (5 * scale);

		// Title
		midTitle = new TextView(context);
		midTitle.setText(midString);
		midTitle.setId(10002);
		midTitle.setTextAppearance(context,
				android.R.style.TextAppearance_Medium);

		midContent = new TextView(context);
		midContent.setId(10003);
		// The value is right-aligned within the space that RIGHT_OF leaves after the title, so
		// each value ends at the row's right edge.
		midContent.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		// Shows the MID from saved preferences once. No callback below rewrites it.
		midContent.setText(MMMSavedPreferences.getOrCreateMmmId(context));

		rParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.CENTER_VERTICAL);
		rParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// The 10 dp right margin keeps a gap between the label and the value placed RIGHT_OF it.
		rParams.rightMargin = (int) (10 * scale);

		rParams2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rParams2.addRule(RelativeLayout.CENTER_VERTICAL);
		// MATCH_PARENT combined with RIGHT_OF gives the value all the width that remains after the
		// title.
		rParams2.addRule(RelativeLayout.RIGHT_OF, midTitle.getId());

		rLayout.addView(midContent, rParams2);
		rLayout.addView(midTitle, rParams);

		rParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rParams.topMargin = (int) (5 * scale);

		// Separator
		v = new View(context);
		v.setBackgroundColor(Color.LTGRAY);
		layout.addView(v, LayoutParams.MATCH_PARENT, 1);

		params = (LinearLayout.LayoutParams) v.getLayoutParams();
		params.topMargin = (int) (5 * scale);

		// Token
		// Layout
		rLayout = new RelativeLayout(context);
		layout.addView(rLayout, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		params = (LinearLayout.LayoutParams) rLayout.getLayoutParams();
		params.topMargin = (int) (5 * scale);

		// Title
		tokenTitle = new TextView(context);
		tokenTitle.setText(tokenString);
		tokenTitle.setId(10004);
		tokenTitle.setTextAppearance(context,
				android.R.style.TextAppearance_Medium);

		tokenContent = new TextView(context);
		tokenContent.setId(10005);
		tokenContent.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		// Shows whatever token was last saved. refreshState reloads it after each enable or
		// disable attempt ends.
		tokenContent.setText(MMMSavedPreferences.getToken(getContext()));

		rParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.CENTER_VERTICAL);
		rParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rParams.rightMargin = (int) (10 * scale);

		rParams2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rParams2.addRule(RelativeLayout.CENTER_VERTICAL);
		rParams2.addRule(RelativeLayout.RIGHT_OF, tokenTitle.getId());

		rLayout.addView(tokenContent, rParams2);
		rLayout.addView(tokenTitle, rParams);

		// Separator
		v = new View(context);
		v.setBackgroundColor(Color.LTGRAY);
		layout.addView(v, LayoutParams.MATCH_PARENT, 1);

		params = (LinearLayout.LayoutParams) v.getLayoutParams();
		params.topMargin = (int) (5 * scale);

		// Last checkin
		// Layout
		rLayout = new RelativeLayout(context);
		layout.addView(rLayout, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		params = (LinearLayout.LayoutParams) rLayout.getLayoutParams();
		params.topMargin = (int) (5 * scale);

		// Title
		lastCheckinTitle = new TextView(context);
		lastCheckinTitle.setText(lastCheckinString);
		lastCheckinTitle.setId(10006);
		lastCheckinTitle.setTextAppearance(context,
				android.R.style.TextAppearance_Medium);

		lastCheckinContent = new TextView(context);
		lastCheckinContent.setId(10007);
		lastCheckinContent.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		// Read once now; onReady and onFailed reload it from saved preferences.
		lastCheckinContent
				.setText(MMMSavedPreferences.getLastCheckIn(getContext()));

		rParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.CENTER_VERTICAL);
		rParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rParams.rightMargin = (int) (10 * scale);

		rParams2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rParams2.addRule(RelativeLayout.CENTER_VERTICAL);
		rParams2.addRule(RelativeLayout.RIGHT_OF, lastCheckinTitle.getId());

		rLayout.addView(lastCheckinContent, rParams2);
		rLayout.addView(lastCheckinTitle, rParams);

		// Separator
		v = new View(context);
		v.setBackgroundColor(Color.LTGRAY);
		layout.addView(v, LayoutParams.MATCH_PARENT, 1);

		params = (LinearLayout.LayoutParams) v.getLayoutParams();
		params.topMargin = (int) (5 * scale);

		// Version
		// Layout
		rLayout = new RelativeLayout(context);
		layout.addView(rLayout, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		params = (LinearLayout.LayoutParams) rLayout.getLayoutParams();
		params.topMargin = (int) (5 * scale);

		// Title
		versionTitle = new TextView(context);
		versionTitle.setText(versionString);
		versionTitle.setId(10008);
		versionTitle.setTextAppearance(context,
				android.R.style.TextAppearance_Medium);

		versionContent = new TextView(context);
		versionContent.setId(10009);
		versionContent.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		// Read once from MMM while building. None of the listener callbacks below rewrite this
		// text.
		versionContent.setText(MMM.getInstance().getVersion());

		rParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.CENTER_VERTICAL);
		rParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rParams.rightMargin = (int) (10 * scale);

		rParams2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rParams2.addRule(RelativeLayout.CENTER_VERTICAL);
		rParams2.addRule(RelativeLayout.RIGHT_OF, versionTitle.getId());

		rLayout.addView(versionContent, rParams2);
		rLayout.addView(versionTitle, rParams);

		// The whole column becomes the ScrollView's single child, as ScrollView allows only one
		// direct child.
		addView(layout);
	}

	/**
	 * Re-enables the toggle and reloads the checked state and token from saved preferences, so
	 * after any outcome the panel shows what was persisted. It touches widgets, which is why the
	 * executor failure paths post it instead of calling it directly.
	 */
	private void refreshState(final boolean enabled) {
		enablePushToggle.setEnabled(true);
		enablePushToggle.setChecked(MMMSavedPreferences
				.isMmmEnabled(getContext()));
		tokenContent.setText(MMMSavedPreferences.getToken(getContext()));
	}

	/**
	 * Like the other five setters, this takes effect only for panels and dialogs built after the
	 * call.
	 */
	public static void setCommPreferencesLocalizableString(
			final String commPreferencesString) {
		MMMView.commPreferencesString = commPreferencesString;
	}

	public static void setLastCheckinLocalizableString(
			final String lastCheckinString) {
		MMMView.lastCheckinString = lastCheckinString;
	}

	public static void setMidLocalizableString(final String midString) {
		MMMView.midString = midString;
	}

	public static void setPushNotificationsLocalizableString(
			final String pushNotificationsString) {
		MMMView.pushNotificationsString = pushNotificationsString;
	}

	public static void setTokenLocalizableString(final String tokenString) {
		MMMView.tokenString = tokenString;
	}

	public static void setVersionLocalizableString(final String versionString) {
		MMMView.versionString = versionString;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Re-adds the listener when a panel that onDetachedFromWindow removed is attached to a
		// window again.
		MMM.getInstance().addListener(this);
	}

	/**
	 * The singleton would otherwise hold a dismissed or discarded view, and its activity, for good.
	 */
	@Override
	protected void onDetachedFromWindow() {
		MMM.getInstance().removeListener(this);
		super.onDetachedFromWindow();
	}

	/**
	 * Message events do not change this panel, so the three message callbacks are empty.
	 */
	@Override
	public void onMessageDismissed(final String title, final int type,
			final String subtitle) {
	}

	@Override
	public void onMessageReceived(final String title, final int type,
			final String subtitle) {
	}

	@Override
	public void onMessageRemoved(final String title) {
	}

	@Override
	public void onReady() {
		// Success path: re-enables the toggle and reloads the toggle state, token and last
		// check-in from saved preferences.
		refreshState(true);
		lastCheckinContent
				.setText(MMMSavedPreferences.getLastCheckIn(getContext()));
	}

	@Override
	public void onFailed(final int errorCode) {
		// Does the same reload as onReady, so the toggle falls back to the saved state and the
		// check-in time updates even on failure.
		refreshState(false);
		lastCheckinContent
				.setText(MMMSavedPreferences.getLastCheckIn(getContext()));
	}

	/**
	 * The token text is not set from this argument; the next refreshState reloads it from saved
	 * preferences.
	 */
	@Override
	public void onTokenReceived(final String token) {
	}

	@Override
	public void onRegistrationError(final String error) {
		// Resets the toggle and token but leaves the last check-in row unchanged.
		refreshState(false);
	}

	/**
	 * These getters expose the built widgets so callers can restyle them or attach listeners, as
	 * showDialog does with the MID and token values. Each is non-null once a constructor returns.
	 */
	public TextView getEnablePushTitleTextView() {
		return enablePushTitle;
	}

	public ToggleButton getEnablePushToggleButton() {
		return enablePushToggle;
	}

	public TextView getLastCheckinContentTextView() {
		return lastCheckinContent;
	}

	public TextView getLastCheckinTitleTextView() {
		return lastCheckinTitle;
	}

	public TextView getMidContentTextView() {
		return midContent;
	}

	public TextView getMidTitleTextView() {
		return midTitle;
	}

	public TextView getTokenContentTextView() {
		return tokenContent;
	}

	public TextView getTokenTitleTextView() {
		return tokenTitle;
	}

	public TextView getVersionContentTextView() {
		return versionContent;
	}

	public TextView getVersionTitleTextView() {
		return versionTitle;
	}

	// Runs push enable/disable requests off the UI thread
	private static class BackgroundExecutor {
		private static Executor executor = null;

		static {
			// One cached pool is shared by every panel. It starts threads as needed and reuses
			// idle ones, so overlapping requests run concurrently instead of queueing.
			executor = Executors.newCachedThreadPool();
		}

		public static void execute(final Runnable r) {
			executor.execute(r);
		}
	}

}

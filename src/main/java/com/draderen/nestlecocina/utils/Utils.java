package com.draderen.nestlecocina.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.draderen.nestlecocina.main.AppContext;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utilities class
 * 
 * 
 */
public class Utils {
	private static final Integer LOCK = 1;
	private static final Hashtable<String, Typeface> typefaceCache = new Hashtable<String, Typeface>();

	// prevent instantiation
	private Utils() {

	}


	/**
	 * Returns the number of stars required for the rating
	 * 
	 * @param rating
	 *            average of stars in the range from 0.0 to 5.0
	 * @return number of stars (range 0 to 5)
	 */
	public static int toStarRating(float rating) {
		// Rounds to the nearest star, with exact halves rounding down: 4.5 gives 4, 4.51 gives 5,
		// and 0.5 gives 0.
		return (rating > 4.5 ? 5 : rating > 3.5 ? 4 : rating > 2.5 ? 3 : rating > 1.5 ? 2 : rating > 0.5 ? 1 : 0);
	}

	/**
	 * Converts any {@link Drawable} to a {@link Bitmap}
	 * 
	 * @param drawable
	 * @return The drawable as bitmap, or null if the drawable is null
	 */
	public static Bitmap toBitmap(Drawable drawable) {
		Bitmap bitmap = null;
		if (drawable == null) {

		} else if (drawable instanceof BitmapDrawable) {
			// Returns the drawable's own bitmap instead of a copy.
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			// A drawable with no intrinsic size reports -1, and createBitmap throws for
			// non-positive dimensions.
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}

		return bitmap;
	}

	/**
	 * Youtube ID extraction from a Youtube Url
	 * 
	 * @param url
	 * @return Youtube Video ID, or null if none is found
	 */
	public static String extractYouTubeId(String url) {
		String id = null;
		// Takes everything after the first "v=" up to the next '&', so "watch?v=abc&t=1" gives
		// "abc".
		Pattern pattern = Pattern.compile(".*v=([^&]+)");
		// A null url throws NullPointerException here.
		Matcher m = pattern.matcher(url);
		if (m.find()) {
			id = m.group(1);
			// An empty match, as in "v=&", falls through to the short-link form.
			if (id.length() > 0) {
				return id;
			}
		}
		final String SHORT = "youtu.be/";
		int idx = url.indexOf(SHORT);
		if (idx != -1) {
			// Everything after "youtu.be/" is returned, including any query string that follows.
			return url.substring(idx + SHORT.length());
		}
		return null;
	}

	/**
	 * Shows the soft keyboard for the given view
	 * 
	 * @param view
	 */
	public static void showKeyboard(View view) {

		if (view != null) {
			((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
			((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
		}
	}

	/**
	 * Posts the runnable to the application's handler
	 * @param runnable
	 */
	public static void runOnUiThread(Runnable runnable) {
		// Posting runs the runnable later, even when called from the UI thread.
		synchronized (LOCK) {
				AppContext.getInstance().getMainHandler().post(runnable);
			}
	}

	/**
	 * Capitalizes the first letter of every word
	 * @param str
	 * @return the capitalized string
	 */
	public static String capitalizeWords(String str) {
		// Every other letter is lowercased first, so "mcDONALD's" becomes "Mcdonald's".
		char[] ca = str.toLowerCase().toCharArray();
		boolean flag = false;
		for (int i = 0; i < ca.length; i++) {
			/*
			 * If we find the first letter and capitalize it, remember that we
			 * found it, so we don't do anything else until we find another
			 * white space, period or apostrophe
			 */
			if (!flag && Character.isLetter(ca[i])) {
				ca[i] = Character.toUpperCase(ca[i]);
				flag = true;
			}
			// If we find a white space, period or apostrophe, we remove the flag.
			else if (Character.isWhitespace(ca[i]) || ca[i] == '.' || ca[i] == '\'') {
				flag = false;
			}
		}
		return String.valueOf(ca);
	}

	/**
	 * Helper to hide the keyboard
	 * @param view
	 */
	public static void hideKeyboard(View view) {
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// isActive() without a view only reports whether some view is active for input.
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

}

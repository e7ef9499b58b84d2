/*
 * Offers two ways to share to Facebook. share passes the post fields as extras to
 * FacebookActivity, which posts through the SDK. shareFile builds an image intent through the
 * inherited createImageIntent and narrows it to an activity of the installed Facebook app. It then
 * launches that intent or, when asked, falls back to the app's store page. The boolean result
 * tells the caller whether anything was launched.
 */
package com.draderen.nestlecocina.ui.screens.facebook.toolkit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.draderen.library.sharing.ShareManager;
import com.draderen.nestlecocina.ui.screens.facebook.FacebookActivity;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/** Distribuye contenido con Facebook
 */
public class FacebookShareManager extends ShareManager {

	/**
	 * The market scheme opens the store listing for the Facebook app's package.
	 */
	public static final String MARKET_URL = "market://details?id=com.facebook.katana";
	
	/**
	 * Comparte contenido a través de Facebook
	 */
	public static void share(Activity activity, String title, String link, String caption, String description, String imageUrl, List<FacebookLink> extraLinks) {
		Intent fbIntent = new Intent(activity, FacebookActivity.class);
		fbIntent.putExtra(FacebookActivity.EXTRA_FEED_TITLE, title);
		fbIntent.putExtra(FacebookActivity.EXTRA_FEED_LINK, link);
		fbIntent.putExtra(FacebookActivity.EXTRA_FEED_CAPTION, caption);
		fbIntent.putExtra(FacebookActivity.EXTRA_FEED_DESCRIPTION, description);
		fbIntent.putExtra(FacebookActivity.EXTRA_FEED_IMAGE_URL, imageUrl);
		// The list must really be Serializable, such as an ArrayList, or this cast throws
		// ClassCastException; a null list passes through as null.
		fbIntent.putExtra(FacebookActivity.EXTRA_FEED_EXTRA_LINKS, (Serializable)extraLinks);
		activity.startActivity(fbIntent);
	}
	
	/**
	 * Picks the first resolved activity whose class name contains the Facebook app package and
	 * makes the given intent explicit for it, changing the caller's intent; returns null when none
	 * matches.
	 */
	private static Intent findFacebookIntent(Activity activity, Intent intent) {
        Intent _result = null;
        PackageManager manager = activity.getPackageManager();
        List<ResolveInfo> apps = manager.queryIntentActivities(intent, 0);

        for(int i = 0; i < apps.size() && _result == null; i++) {
            ResolveInfo info = apps.get(i);
            if(info.activityInfo.name.contains("com.facebook.katana")){
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                _result = intent;
            }
        }

        return _result;
    }
	
	/**
	 * Returns true when the intent or the store page was started, so with goToMarket set the
	 * result is true even if only the store opened.
	 */
	private static boolean startIntentOrMarket(Activity activity, Intent intent, boolean goToMarket) {
		boolean _intentSent = true;
		if (intent != null) {
			try {
				activity.startActivity(intent);
            }
			catch (ActivityNotFoundException ex) {
                // The explicit target can disappear between resolving and starting, so a launch
                // failure gets the same fallback as finding no target at all.
                if (goToMarket) {
                	Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URL));
                    activity.startActivity(i);
                }
                else {
                	_intentSent = false;
                }
            }
		}
		else if (goToMarket) {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URL));
            activity.startActivity(i);
		}
		else {
			_intentSent = false;
		}
		return _intentSent;
	}
	
	/**
	 * Comparte un fichero (imagen, pdf...) con Facebook
	 */
	public static boolean shareFile(Activity activity, File file, boolean goToMarket) {
		Intent intent = createImageIntent(file);
		Intent facebookIntent = findFacebookIntent(activity, intent);
		return startIntentOrMarket(activity, facebookIntent, goToMarket);
	}
}

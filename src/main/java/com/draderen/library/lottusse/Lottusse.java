/*
 * Keeps remote content for an Android app in sync and serves it from memory: a global config names
 * global content files and a set of sites (country and language pairs), and each site names its
 * own structured and binary content. init stores the app, bundle and environment settings,
 * optionally checks the packaged assets, then refreshAllContent loads the global config and its
 * content, picks a site from saved preferences or the device locale, and loads that site's files.
 * Each file is read from the app's private lottusse folder when its saved timestamp is at least
 * the bundle timestamp, and from the lottusse assets folder otherwise. updateAll compares server
 * timestamps with saved ones, downloads newer files into the private folder and reports progress
 * to listeners on the main thread.
 */
package com.draderen.library.lottusse;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import junit.framework.Assert;

import org.json.JSONObject;

public class Lottusse {

	/**
	 * Receives the outcome of downloadSiteContent; both callbacks are posted to the main looper
	 * and never called from the worker thread.
	 */
	public interface DownloadContentListener {
		void onSuccess();
		void onError(LottusseException e);
	}

	/**
	 * Receives fetchJson results on the main looper; onError gets the LottusseException raised by
	 * download or by JSON parsing.
	 */
	public interface JSONResponseListener {
		void onSuccess(JSONObject response);
		void onError(LottusseException error);
	}

	/**
	 * Receives fetchBytes results on the main looper, with the whole response body as one array.
	 */
	public interface ResponseListener {
		void onSuccess(byte [] response);
		void onError(LottusseException error);
	}

	/**
	 * Runs every background task of this class on one shared cached thread pool, which creates
	 * threads on demand and reuses idle ones, so tasks submitted together run in parallel rather
	 * than in order.
	 */
	public static class BackgroundExecutor {
		/**
		 * Package-visible so updateInBackground can submit to it directly; execute below makes the
		 * same call.
		 */
		static Executor executor = Executors.newCachedThreadPool();
		protected BackgroundExecutor() {}
		public static void execute(final Runnable runnable) {
			executor.execute(runnable);
		}
	}

	public static final String VERSION = "1.0";
	/**
	 * Chunk size for copy; each copy call allocates one buffer of this size.
	 */
	private static final int BUFFER_SIZE = 4096;
	/**
	 * Applied separately to connecting and to reading in download, so one request can wait up to
	 * about 30 seconds in each phase.
	 */
	private static final int TIMEOUT_MS = 30000;

	/**
	 * Base hosts per environment; getBaseUrl picks one of the first three when staging is false
	 * and one of the TEST ones when it is true.
	 */
	private static final String LIVE_URL = "http://content-live.example";
	private static final String UAT_URL = "http://content-uat.example";
	private static final String DEV_URL = "http://content-dev.example";
	private static final String LIVE_TEST_URL = "http://content-testlive.example";
	private static final String UAT_TEST_URL = "http://content-testuat.example";
	private static final String DEV_TEST_URL = "http://content-testdev.example";

	private static final String TAG = Lottusse.class.getName();
	/**
	 * Created lazily by getInstance; the constructor is private, so this is the only instance.
	 */
	private static Lottusse instance = null;

	/**
	 * Null until init; all file, asset and preference access goes through it, so those methods
	 * need init to have run first.
	 */
	private Context context = null;
	/**
	 * appId, bundleId and bundleVersion form the common prefix of every file name, preference key
	 * set and URL path built below.
	 */
	private String appId = null;
	private String bundleId = null;
	private String bundleVersion = null;
	/**
	 * LIVE until init; selects both the base host and the file name suffix.
	 */
	private LottusseEnvironment environment = LottusseEnvironment.LIVE;
	/**
	 * Compared with each file's saved timestamp in readFile: a downloaded copy is preferred only
	 * when its timestamp is at least this value, so a newer app bundle outranks older downloads.
	 */
	private long bundleTimestamp = 0;
	/**
	 * When true, readFile reads only assets, and update and updateInBackground do nothing.
	 */
	private boolean bundleOnly = false;
	/**
	 * Overwritten by init, which then passes it to assertBundle.
	 */
	private LottusseAssertBundleContent assertBundleContent = LottusseAssertBundleContent.ALL;
	/**
	 * Fallback mode used by getSite and selectSiteFromPrefs when no site matches both codes; NONE
	 * goes straight to the ref site.
	 */
	private LottusseAutoselectSite autoselectSite = LottusseAutoselectSite.NONE;
	/**
	 * Selects the TEST hosts in getBaseUrl; it is read on every URL build, so changing it affects
	 * later requests only.
	 */
	private boolean staging = false;

	/**
	 * Registered listeners. They are notified only from runnables posted to handler, so their
	 * callbacks run on the main thread.
	 */
	List<LottusseListener> listeners = new ArrayList<LottusseListener>();

	/**
	 * True once selectSite has loaded content for a site; setSelectedSite clears it when the site
	 * changes, so the next selectSite reloads even without refreshContent.
	 */
	private boolean siteSelected = false;

	/**
	 * Parsed global config together with its loaded content; init resets it to null, and
	 * loadGlobal replaces it only when the config file could be read.
	 */
	private LottusseGlobal globalContent = null;
	/**
	 * Current site, set by selectSiteFromPrefs, selectSite and setSelectedSite; its content is
	 * read into it only through selectSite and loadSiteContent.
	 */
	private LottusseSite selectedSite = null;

	/**
	 * Returns the singleton instance of Lottusse
	 * @return
	 * 		  the instance
	 */
	public static Lottusse getInstance()
	{
		// The first call creates the instance; later calls return it with the settings of any
		// earlier init.
		if (instance == null)
		{
			instance = new Lottusse();
		}

		return instance;
	}

	/**
	 * Bound to the main looper, so runnables posted from worker threads run listener callbacks on
	 * the UI thread.
	 */
	protected Handler handler = new Handler(Looper.getMainLooper());

	private Lottusse()
	{
	}

	/**
	 * Closes silently a closeable object
	 *
	 * @param closeable
	 * 		  the closeable object
	 */
	protected static void close(Closeable closeable)
	{
		// Any exception from close is swallowed, so cleanup in finally blocks never replaces the
		// real result or exception.
		closeQuietly(closeable);
	}

	/**
	 * Checks that a file resolves to a location inside the given directory
	 *
	 * @param dir
	 * 		  the directory
	 * @param file
	 * 		  the file
	 * @return true if the file is inside the directory, false otherwise
	 */
	private static boolean isInsideDir(File dir, File file)
	{
		try
		{
			// Compares canonical paths, which resolve .. segments and symbolic links, and appends
			// the separator so a sibling folder sharing the prefix does not match. Example: dir
			// /files/lottusse with name ../x resolves to /files/x, which lacks the prefix
			// /files/lottusse/, so the result is false; the dir itself also gives false.
			return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
		}
		catch (IOException e)
		{
			// A path that cannot be resolved counts as outside, so every caller refuses it.
			return false;
		}
	}

	private static void closeQuietly(Closeable closeable)
	{
		// Null is allowed so callers can close streams that were never opened.
		if (closeable != null)
		{
			try
			{
				closeable.close();
			}
			catch (Exception e)
			{
				// Oh well, we tried...
			}
		}
	}

	/**
	 * Copies one stream to another
	 *
	 * @param input
	 * 		  the source stream
	 * @param output
	 * 		  the destination stream
	 * @throws IOException
	 * 		   in case of I/O error
	 */
	protected static void copy(InputStream input, OutputStream output) throws IOException
	{
		// A null input writes nothing and returns normally, so download yields an empty array if
		// it ends up with a null stream.
		if (input != null)
		{
			byte [] buffer = new byte [BUFFER_SIZE];
			// read returns -1 only at end of stream; each pass writes exactly the bytes read,
			// which may be fewer than the buffer holds. Neither stream is closed here; the callers
			// close them.
			for (int read = 0; -1 != (read = input.read(buffer)); )
			{
				output.write(buffer, 0, read);
			}
		}
	}

	/**
	 * Disconnects a connection silently
	 *
	 * @param connection
	 * 		  the connection to disconnect
	 */
	protected static void disconnect(HttpURLConnection connection)
	{
		// Tolerates null and swallows any failure, like closeQuietly, for use in finally blocks.
		if (connection != null)
		{
			try
			{
				connection.disconnect();
			}
			catch (Exception e)
			{
				// Oh well, we tried...
			}
		}
	}

	/**
	 * Returns the site for the given country and language. When no site matches both, the
	 * configured LottusseAutoselectSite decides the fallback. LottusseAutoselectSite.LANGUAGE_THEN_COUNTRY
	 * will try to find a matching language first, then try to match the country.
	 * LottusseAutoselectSite.COUNTRY_THEN_LANGUAGE does the same, but matching country first and
	 * language last. LottusseAutoselectSite.LANGUAGE and LottusseAutoselectSite.COUNTRY will only
	 * try to match one of them. And the default LottusseAutoselectSite.NONE will not try to match
	 * any, and default to the refsite.
	 *
	 * @param countryCode
	 * 		  the country code to check
	 * @param languageCode
	 * 		  the language code to check
	 * @return
	 * 		  the site to use
	 */
	public LottusseSite getSite(String countryCode, String languageCode)
	{
		// Requires globalContent to be loaded; an exact country and language match always wins
		// over the autoselect fallbacks.
		Set<LottusseSite> sites = globalContent.getSites();

		for (LottusseSite site : sites) {
			// The first exact match in the set's iteration order is returned, so with two sites
			// sharing both codes that order decides.
			if (site.getCountryCode().equals(countryCode) && site.getLanguageCode().equals(languageCode)) {
				return site;
			}
		}

		// Example with sites FR/fr and BE/nl and a request for BE/fr: LANGUAGE_THEN_COUNTRY
		// returns FR/fr, COUNTRY_THEN_LANGUAGE returns BE/nl, COUNTRY returns BE/nl, LANGUAGE
		// returns FR/fr, and NONE falls through to the ref site.
		switch (autoselectSite) {
			case LANGUAGE_THEN_COUNTRY:

				for (LottusseSite site : sites) {
					if (site.getLanguageCode().equals(languageCode)) {
						return site;
					}
				}

				for (LottusseSite site : sites) {
					if (site.getCountryCode().equals(countryCode)) {
						return site;
					}
				}

				break;

			case COUNTRY_THEN_LANGUAGE:

				for (LottusseSite site : sites) {
					if (site.getCountryCode().equals(countryCode)) {
						return site;
					}
				}

				for (LottusseSite site : sites) {
					if (site.getLanguageCode().equals(languageCode)) {
						return site;
					}
				}

				break;

			case COUNTRY:

				for (LottusseSite site : sites) {
					if (site.getCountryCode().equals(countryCode)) {
						return site;
					}
				}

				break;

			case LANGUAGE:

				for (LottusseSite site : sites) {
					if (site.getLanguageCode().equals(languageCode)) {
						return site;
					}
				}

				break;

			default:
				// Do nothing
				break;
		}

		// Reached when no fallback matched or the mode is NONE, so the ref site is the last resort
		// for every mode.
		return globalContent.getRefSite();
	}

	/**
	 * Synchronizes a global content file if necessary.
	 * 
	 * @param contentName
	 *            the content name
	 * @return
	 *      the status of the sync
	 */
	protected LottusseUpdateStatus syncGlobalContent(String contentName)
	{
		// Fetches name_timestamp.json, compares its timestamp with the one saved under this
		// content's file name, downloads name.json only when the server's value is larger, then
		// writes the file and saves the new timestamp. Example: saved 50 and server 60 gives
		// UPDATED after a good write; saved 60 and server 60 gives NO_UPDATE_NEEDED without
		// downloading.
		LottusseUpdateStatus ret;

		JSONObject timestampJson = null;

		try {
			timestampJson = fetchJsonObject(globalContentTimestampUrl(contentName));
		}
		catch (LottusseException e) {
		    // The failure is logged, not rethrown; timestampJson stays null and becomes
		    // TIMESTAMP_DOWNLOAD_ERROR below, so callers get a status instead of an exception.
		    Log.e(TAG, "Error syncing Global Content: " + contentName, e);
		}

		if (timestampJson == null)
		{
			ret = LottusseUpdateStatus.TIMESTAMP_DOWNLOAD_ERROR;
		}
		else
		{
			// optLong yields 0 when the key is missing or not a number.
			long timestamp = timestampJson.optLong("timestamp");

			// The saved timestamp is written only by writeFile after a successful copy, so a
			// failed download or write keeps the old value and the next sync tries again.
			if (LottusseSavedPreferences.getTimestamp(context, globalContentFileName(contentName, environment)) < timestamp)
			{
				byte [] src = null;

				try
				{
					src = download(globalContentUrl(contentName));
				}
				catch (LottusseException e)
				{
				    Log.e(TAG, "Error syncing Global Config", e);
				}

				if (src == null)
				{
					ret = LottusseUpdateStatus.CONTENT_DOWNLOAD_ERROR;
				}
				else
				{
					// force is true, so an existing downloaded file is overwritten; the file goes
					// into the private lottusse folder, which readFile checks first.
					if (writeFile(globalContentFileName(contentName, environment), src, true, timestamp) == true)
					{
						ret = LottusseUpdateStatus.UPDATED;
					}
					else
					{
						ret = LottusseUpdateStatus.WRITE_FILE_ERROR;
					}
				}
			}
			else
			{
				ret = LottusseUpdateStatus.NO_UPDATE_NEEDED;
			}
		}

		return ret;
	}

	/**
	 * Synchronizes a site content file if necessary
	 * 
	 * @param contentName
	 *            the content name
	 * @param countryCode
	 *            the 2-chars country code
	 * @param languageCode
	 *            the 2-chars language code
	 * @return
	 *      the status of the sync
	 */
	protected LottusseUpdateStatus syncSiteContent(String contentName, String countryCode, String languageCode)
	{
		// Same timestamp, compare, download and write sequence as syncGlobalContent, but the URLs
		// and the file name also carry the country and language, so each site keeps separate files
		// and timestamps.
		LottusseUpdateStatus ret;

		JSONObject timestampJson = null;

		try {
			timestampJson = fetchJsonObject(siteTimestampUrl(contentName,countryCode,languageCode));
		}
		catch (LottusseException e) {
		    Log.e(TAG, "Error syncing Site Content: " + contentName, e);
		}

		if (timestampJson == null)
		{
			ret = LottusseUpdateStatus.TIMESTAMP_DOWNLOAD_ERROR;
		}
		else
		{
			long timestamp = timestampJson.optLong("timestamp");

			// The name used for the timestamp lookup must equal the one passed to writeFile below,
			// because writeFile saves the timestamp under that name.
			if (LottusseSavedPreferences.getTimestamp(context, siteContentFileName(contentName, countryCode, languageCode, environment)) < timestamp)
			{
				byte [] src = null;

				try
				{
					src = download(siteContentUrl(contentName,countryCode,languageCode));
				}
				catch (LottusseException e)
				{
				    Log.e(TAG, "Error syncing Site Config", e);
				}

				if (src == null)
				{
					ret = LottusseUpdateStatus.CONTENT_DOWNLOAD_ERROR;
				}
				else
				{
					String dstFileName = siteContentFileName(contentName, countryCode, languageCode, environment);
					
					if (writeFile(dstFileName, src, true, timestamp) == true)
					{
						ret = LottusseUpdateStatus.UPDATED;
					}
					else
					{
						ret = LottusseUpdateStatus.WRITE_FILE_ERROR;
					}
				}
			}
			else
			{
				ret = LottusseUpdateStatus.NO_UPDATE_NEEDED;
			}
		}

		return ret;
	}

	/**
	 * Reads the local language
	 *
	 * @param context
	 * 		  the application context
	 * @return
	 * 		  the 2 chars language
	 */
	public String getDeviceLanguage(Context context)
	{
		// Takes the language from the default locale; the context argument is not read.
		String deviceLanguage = Locale.getDefault().getLanguage();

		if (deviceLanguage != null)
		{
			// Cut to two characters to match the site codes; for example the three-letter code fil
			// becomes fi.
			if (deviceLanguage.length() > 2)
			{
				deviceLanguage = deviceLanguage.substring(0, 2);
			}
		}
		else
		{
			// An empty string rather than null, so callers can always compare the result as a
			// string.
			deviceLanguage = "";
		}

		return deviceLanguage;
	}

	/**
	 * Returns the file name for the global config
	 * 
	 * @param environment
	 *      the environment
	 * @return
	 *      the file name
	 */
	protected String globalConfigFileName(LottusseEnvironment environment)
	{
		// Example: appId app, bundleId main, version 2 and UAT give app_main_2_globalconfig_UAT;
		// LIVE adds no suffix, giving app_main_2_globalconfig.
		String suffix = null;

		switch (environment)
		{
		case DEV:
		{
			suffix = "_DEV";
		}
		break;

		case UAT:
		{
			suffix = "_UAT";
		}
		break;

		case LIVE:
		{
			suffix = "";
		}
		break;
		
		default:
		    // Do nothing
            break;
		}

		// This one name serves as the asset name under lottusse, the document file name, and the
		// preference key for its timestamp, so it must match the packaged asset exactly.
		return appId + "_" + bundleId + "_" + bundleVersion + "_" + "globalconfig" + suffix;
	}
	
	/**
	 * Returns the file name for the global content
	 * 
	 * @param contentName
	 *      the content name
	 * @param environment
	 *      the environment
	 * @return
	 *      the file name
	 */
	protected String globalContentFileName(String contentName, LottusseEnvironment environment)
	{
		// Same scheme with the content name in place of globalconfig; content menu in DEV gives
		// app_main_2_menu_DEV.
		String suffix = null;

		switch (environment)
		{
		case DEV:
		{
			suffix = "_DEV";
		}
		break;

		case UAT:
		{
			suffix = "_UAT";
		}
		break;

		case LIVE:
		{
			suffix = "";
		}
		break;
		
		default:
		    // Do nothing
            break;
		}

		return appId + "_" + bundleId + "_" + bundleVersion + "_" + contentName + suffix;
	}

	/**
	 * Returns the file name for the site content
	 * 
	 * @param contentName
	 *      the content name
	 * @param countryCode
	 *      the 2-chars country code
	 * @param languageCode
	 *      the 2-chars language code
	 * @param environment
	 *      the environment
	 * @return
	 *      the file name
	 */
	protected String siteContentFileName(String contentName, String countryCode, String languageCode, LottusseEnvironment environment)
	{
		// Example: country FR, language fr and content menu in LIVE give app_main_2_FR_fr_menu.
		String suffix = null;

		switch (environment)
		{
		case DEV:
		{
			suffix = "_DEV";
		}
		break;

		case UAT:
		{
			suffix = "_UAT";
		}
		break;

		case LIVE:
		{
			suffix = "";
		}
		break;
		
		default:
		    // Do nothing
            break;
		}

		// Country and language come before the content name, so two sites never share a file or a
		// saved timestamp for the same content.
		return appId + "_" + bundleId + "_" + bundleVersion + "_" + countryCode + "_" + languageCode + "_" + contentName + suffix;
	}

	/**
	 * Initializes the instance with the provided configuration
	 * 
	 * @param context
	 *      the app context
	 * @param appId
	 *      the id for the app
	 * @param bundleId
	 *      the bundle id
	 * @param bundleVersion
	 *      the bundle version
	 * @param environment
	 *      the environment
	 * @param bundleTimestamp
	 *      the timestamp of the bundle
	 * @param bundleOnly
	 *      use only bundle content
	 * @param assertBundleContent
	 *      use to check bundle's content - disabled in release mode
	 * @param autoselectSite
	 *      how to select between site content falls
	 */
	public void init(Context context, String appId, String bundleId, String bundleVersion, LottusseEnvironment environment, long bundleTimestamp, boolean bundleOnly, LottusseAssertBundleContent assertBundleContent, LottusseAutoselectSite autoselectSite)
	{
		// Runs on the calling thread and reads files and assets through refreshAllContent, but
		// makes no network request.
		Log.i(TAG, "Initializing Lottusse instance...");

		// Bundle-only mode forces the full asset check and overrides the passed
		// assertBundleContent, because assets are then the only source readFile uses.
		if (bundleOnly)
		{
			assertBundleContent = LottusseAssertBundleContent.ALL;
		}

		// Step 1 - set the user settings
		this.context = context;
		// These must be set before assertBundle and refreshAllContent, which build every file name
		// from them.
		this.appId = appId;
		this.bundleId = bundleId;
		this.bundleVersion = bundleVersion;
		this.environment = environment;
		this.bundleTimestamp = bundleTimestamp;
		this.bundleOnly = bundleOnly;
		this.autoselectSite = autoselectSite;

		// Step 2 - reset the content
		this.globalContent = null;
		// Cleared so a repeated init never keeps content or a site from the previous
		// configuration; refreshAllContent then reloads both.
		this.selectedSite = null;
		this.assertBundleContent = assertBundleContent;

		// Step 3 - check JSON bundle content
		assertBundle(this.environment, this.assertBundleContent);

		// Its boolean result is dropped; callers can use refreshSelectedSite to learn whether the
		// site content loaded.
		refreshAllContent();
	}

	/**
	 * Checks bundle to see that all explicitly referenced content is there
	 */
	protected void assertBundle(LottusseEnvironment environment, LottusseAssertBundleContent assertBundleContent)
	{
		// Checks are skipped entirely for NONE and for builds without the FLAG_DEBUGGABLE bit in
		// their application info.
		if (assertBundleContent != LottusseAssertBundleContent.NONE)
		{
			boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

			if (debuggable)
			{
				// Only assert content if in Debug mode
				Log.i(TAG, "Asserting bundle content...");

				LottusseSite refSite = null;
				String globalFileName = globalConfigFileName(environment);
				boolean result = assetExists(globalFileName);

				// assertTrue throws AssertionFailedError with this message when result is false,
				// and that error propagates out of init.
				Assert.assertTrue("Global file \"" + globalFileName + "\" doesn't exist in bundle", result);

				// The bundled config is parsed separately from globalContent, so this checks the
				// assets alone even when newer downloads exist.
				LottusseGlobal bundleGlobal = LottusseGlobal.fromBytes(readAsset(globalFileName));

				for (String contentName : bundleGlobal.getStructuredContentNames())
				{
					String contentFileName = globalContentFileName(contentName, environment);
					result = assetExists(contentFileName);

					Assert.assertTrue("Global Content file \"" + contentFileName + "\" doesn't exist in bundle", result);
				}

				for (String contentName : bundleGlobal.getBinaryContentNames())
				{
					String contentFileName = globalContentFileName(contentName, environment);
					result = assetExists(contentFileName);

					Assert.assertTrue("Global Content file \"" + contentFileName + "\" doesn't exist in bundle", result);
				}

				// ONLY_REF_SITE checks only the ref site's files; any other mode checks every site
				// listed in the bundled config.
				if (assertBundleContent == LottusseAssertBundleContent.ONLY_REF_SITE)
				{
					refSite = bundleGlobal.getRefSite();

					for (String contentName : refSite.getStructuredContentNames())
					{
						String contentFileName = siteContentFileName(contentName, refSite.getCountryCode(), refSite.getLanguageCode(), environment);
						result = assetExists(contentFileName);

						Assert.assertTrue("Site Content file \"" + contentFileName + "\" doesn't exist in bundle", result);
					}

					for (String contentName : bundleGlobal.getRefSite().getBinaryContentNames())
					{
						String contentFileName = siteContentFileName(contentName, refSite.getCountryCode(), refSite.getLanguageCode(), environment);
						result = assetExists(contentFileName);

						Assert.assertTrue("Site Content file \"" + contentFileName + "\" doesn't exist in bundle", result);
					}
				}
				else
				{
					for (LottusseSite site : bundleGlobal.getSites())
					{
						for (String contentName : site.getStructuredContentNames())
						{
							String contentFileName = siteContentFileName(contentName, site.getCountryCode(), site.getLanguageCode(), environment);
							result = assetExists(contentFileName);

							Assert.assertTrue("Site Content file \"" + contentFileName + "\" doesn't exist in bundle", result);
						}

						for (String contentName : bundleGlobal.getRefSite().getBinaryContentNames())
						{
							String contentFileName = siteContentFileName(contentName, site.getCountryCode(), site.getLanguageCode(), environment);
							result = assetExists(contentFileName);

							Assert.assertTrue("Site Content file \"" + contentFileName + "\" doesn't exist in bundle", result);
						}
					}
				}
			}
		}
	}

	/**
	 * Registers a listener for the update process
	 *
	 * @param listener
	 * 		  listener to register
	 */
	public void addListener(LottusseListener listener)
	{
		// A listener already present by equals is not added again, so it gets each callback once.
		if (!listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}

	/**
	 * Downloads a site's content in background and optionally selects the site afterwards
	 *
	 * @param site
	 *      the site to download
	 * @param refresh
	 *      if the site should be selected and its content reloaded after the download
	 * @param listener
	 *      an optional listener
	 */
	public void downloadSiteContent(final LottusseSite site, final boolean refresh, final DownloadContentListener listener)
	{
		// The work runs on the shared pool and the method returns at once. Files are synced one at
		// a time, structured names first, and the first unsuccessful status ends the run.
		BackgroundExecutor.execute(new Runnable() {

			@Override
			public void run () {
				try {
					for (String key : site.getStructuredContentNames()) {
						LottusseUpdateStatus status = syncSiteContent(key, site.getCountryCode(), site.getLanguageCode());
    
						// What counts as success is decided by LottusseUtils.isSuccessful; any
						// other status stops here, and later names are not synced.
						if (!LottusseUtils.isSuccessful(status)) {
							// Copied into final locals so the posted runnable can capture them.
							final String contentKey = key;
    
							if (listener != null) {
								final LottusseUpdateStatus statusFinal = status;

								handler.post(new Runnable() {

									@Override
									public void run () {
										listener.onError(new LottusseException(
												-100007,
												"Error downloading/updating site content named \"" + contentKey + "\" for country " + site.getCountryCode() + " and language " + site.getLanguageCode() + " with LottusseUpdateStatus " + statusFinal.getName()));
									}
								});
							}

							// Returns right after posting the error, so onSuccess is never posted
							// for this run.
							return;
						}
					}

					for (String key : site.getBinaryContentNames()) {
						LottusseUpdateStatus status = syncSiteContent(key, site.getCountryCode(), site.getLanguageCode());
    
						if (!LottusseUtils.isSuccessful(status)) {
							final String contentKey = key;
    
							if (listener != null) {
								final LottusseUpdateStatus statusFinal = status;

								handler.post(new Runnable() {

									@Override
									public void run () {
										listener.onError(new LottusseException(
												-100007,
												"Error downloading/updating site content named \"" + contentKey + "\" for country " + site.getCountryCode() + " and language " + site.getLanguageCode() + " with LottusseUpdateStatus " + statusFinal.getName()));
									}
								});
							}
    
							return;
						}
					}

					// selectSite runs here on the worker thread, reading the files just written
					// into the site object and saving the site as the selection and in
					// preferences.
					if (refresh) {
						try {
							selectSite(site, true);
						} catch (LottusseException e) {
							if (listener != null) {
								final LottusseException exception = e;

								handler.post(new Runnable() {

									@Override
									public void run () {
										listener.onError(exception);
									}
								});
							}

							return;
						}
					}

					if (listener != null) {
						handler.post(new Runnable() {

							@Override
							public void run () {
								listener.onSuccess();
							}
						});
					}
				} catch (final Exception e) {
					// Catches anything else thrown while syncing, such as a runtime exception, and
					// reports it with the original as cause.
					if (listener != null) {
						handler.post(new Runnable() {

							@Override
							public void run () {
								listener.onError(new LottusseException(-100001, "Error downloading content", e));
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Fetches a JSON from the given URL
	 *
	 * @param url
	 * 		  the URL
	 * @param listener
	 *        a listener with the response
	 */
	protected void fetchJson(final String url, final JSONResponseListener listener)
	{
		// Download and parsing run on the pool; only the listener callback runs on the main
		// thread.
		BackgroundExecutor.execute(new Runnable() {

			@Override
			public void run () {
				try {
					// fetchJsonObject blocks for the whole request, bounded by the connect and
					// read timeouts.
					final JSONObject response = fetchJsonObject(url);

					if (listener != null) {
						handler.post(new Runnable() {

							@Override
							public void run () {
								listener.onSuccess(response);
							}
						});
					}
				} catch (final LottusseException lottusseException)
				{
					if (listener != null) {
						handler.post(new Runnable() {

							@Override
							public void run () {
								listener.onError(lottusseException);
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Fetches a resource from the given URL
	 *
	 * @param url
	 * 		  the URL
	 * @param listener
	 *        a listener with the response
	 */
	protected void fetchBytes(final String url, final ResponseListener listener)
	{
		// Same pattern as fetchJson, but hands the raw bytes to the listener without parsing.
		BackgroundExecutor.execute(new Runnable() {

			@Override
			public void run () {
				try {
					final byte [] response = download(url);

					if (listener != null) {
						handler.post(new Runnable() {

							@Override
							public void run () {
								listener.onSuccess(response);
							}
						});
					}
				} catch (final LottusseException lottusseException)
				{
					if (listener != null) {
						handler.post(new Runnable() {

							@Override
							public void run () {
								listener.onError(lottusseException);
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Opt-out for the production environment. Defaults to false.
	 *
	 * @param staging
	 * 		true to use the staging production environment, false otherwise
	 */
	public void setStaging(boolean staging)
	{
		// Takes effect on the next URL built by getBaseUrl; file names and saved timestamps do not
		// include the staging flag, so both host sets share the same local files.
		this.staging = staging;
	}

	/**
	 * Selects the given site, loading its content if it is not loaded yet
	 *
	 * @param site
	 * 		  the site
	 * @return True if the site could be selected, false otherwise
	 */
	public boolean refreshSite(LottusseSite site)
	{
		// Calls selectSite without forcing a reload, so nothing is read when this site is already
		// selected and matches the saved preferences; a LottusseException is logged and reported
		// as false.
		boolean result = false;

		try
		{
			result = selectSite(site, false);
		}
		catch (LottusseException lottusseException)
		{
			Log.e(TAG, "Error refreshing selected site's content", lottusseException);
		}

		return result;
	}

	/**
	 * Select a Site and load content. This is essential to have the content refreshed in the getter
	 * calls.
	 * 
	 * @param site
	 *            the site
	 * @param refreshContent
	 *            whether to refresh content
	 * @return True if the site could be refreshed, false otherwise
	 */
	public boolean selectSite(LottusseSite site, boolean refreshContent) throws LottusseException
	{
		// Starts true so a call that needs no reload reports success.
		boolean result = true;

		// The site is compared with the saved preferences rather than with selectedSite, so
		// preferences saved by setSelectedSite and the siteSelected flag together decide whether
		// to reload.
		String previousCountry = LottusseSavedPreferences.getCountry(context, appId, bundleId, bundleVersion);
		String previousLanguage = LottusseSavedPreferences.getLanguage(context, appId, bundleId, bundleVersion);

		// A reload happens when forced, when no site has been loaded since the last change, or
		// when either code differs from the saved one. Example: saved FR/fr, siteSelected true,
		// site FR/fr and refreshContent false skips the reload and returns true.
		if (refreshContent || siteSelected == false || site.getCountryCode().equals(previousCountry) == false
				|| site.getLanguageCode().equals(previousLanguage) == false)
		{
			// loadSiteContent either returns true or throws, so on failure the exception leaves
			// this method before the selection, preferences or siteSelected change.
			result = loadSiteContent(site);

			if (result == true)
			{
				// Runs only after a successful load, so a failed switch leaves other sites'
				// content in memory.
				clearOtherSites(site);

				siteSelected = true;

				LottusseSavedPreferences.setCountry(context, appId, bundleId, bundleVersion, site.getCountryCode());
				LottusseSavedPreferences.setLanguage(context, appId, bundleId, bundleVersion, site.getLanguageCode());

				selectedSite = site;
			}
		}

		return result;
	}

	/**
	 * Writes a file if it does not exist yet or we are forcing it, sets the timestamp value
	 *
	 * @param fileName
	 * 		  the file name
	 * @param src
	 * 		  the binary content
	 * @param force
	 * 		  true to force file write, false to create if non-existent
	 * @param timestamp
	 * 		  the bundle timestamp
	 * @return this method's success
	 */
	protected boolean writeFile(String fileName, byte [] src, boolean force, long timestamp)
	{
		// Null or empty src returns false without touching the disk or the saved timestamp.
		boolean ret = true;

		FileOutputStream fos = null;
		ByteArrayInputStream bais = null;

		if (src != null && src.length != 0)
		{
			// Without force, an existing file is kept and only its timestamp is saved; every
			// caller in this class passes force true.
			if (force || !fileExists(fileName))
			{
				// All documents live in the lottusse folder under the app's private files folder;
				// mkdirs creates it when missing and otherwise does nothing.
				File dir = new File(context.getFilesDir(), "lottusse");
				dir.mkdirs();

				File file = new File(dir, fileName);

				try
				{
					// The canonical path check refuses names that resolve outside lottusse, such
					// as ones containing .., before anything is opened.
					if (!isInsideDir(dir, file))
					{
						throw new IOException("Invalid file name: " + fileName);
					}

					// FileOutputStream truncates an existing file, so the new bytes fully replace
					// the old ones.
					fos = new FileOutputStream(file);
					bais = new ByteArrayInputStream(src);

					copy(bais, fos);

					// Saved only after copy finishes without an exception, so a failed copy leaves
					// the previous timestamp in place.
					LottusseSavedPreferences.setTimestamp(context, fileName, timestamp);
				}
				catch (Exception e)
				{
					Log.e(TAG, "Error reading " + file.getAbsolutePath(), e);

					ret = false;
				}
				finally
				{
					close(bais);
					close(fos);
				}
			}
			else
			{
				LottusseSavedPreferences.setTimestamp(context, fileName, timestamp);
			}
		}
		else
		{
			ret = false;
		}

		return ret;
	}

	/**
	 * Retrieves global content by name
	 * 
	 * @param name
	 *            the name
	 * @return The result in the form of a LottusseStructuredContent
	 */
	public LottusseStructuredContent getGlobalStructuredContent(String name)
	{
		// Reads the in-memory globalContent, which needs a successful loadGlobal first; content
		// whose file could not be read at load time was never stored there.
		return globalContent.getStructuredContent(name);
	}

	/**
	 * Retrieves the local country
	 *
	 * @param context
	 * 		  the application context
	 * @return
	 * 		  the 2 chars country
	 */
	public String getDeviceCountry(Context context)
	{
		// Uses the default locale's country; the context argument is not read. A value longer than
		// two characters keeps only its first two.
		String deviceCountry = Locale.getDefault().getCountry();

		if (deviceCountry != null)
		{
			if (deviceCountry.length() > 2)
			{
				deviceCountry = deviceCountry.substring(0, 2);
			}
		}
		else
		{
			deviceCountry = "";
		}

		return deviceCountry;
	}

	/**
	 * Returns the URL for the site content
	 *
	 * @param name
	 * 		  the resource name
	 * @param countryCode
	 * 		  the 2-chars country code
	 * @param languageCode
	 * 		  the 2-chars language code
	 * @return
	 * 		  the URL
	 */
	protected String siteContentUrl(String name, String countryCode, String languageCode)
	{
		// Example: base B, app app, bundle main, version 2, FR/fr and name menu give
		// B/app/main/2/FR/fr/menu.json; the timestamp URL differs only by its _timestamp suffix.
		String url = getBaseUrl() + "/" + appId + "/" + bundleId + "/" + bundleVersion + "/" + countryCode + "/" + languageCode + "/" + name
				+ ".json";
		Log.i(TAG, "URL: " + url);

		return url;
	}

	/**
	 * Unregisters a listener
	 *
	 * @param listener
	 * 		  listener to unregister
	 */
	public void removeListener(LottusseListener listener)
	{
		// Removal uses equals; a listener that was never registered is ignored.
		if (listeners.contains(listener))
		{
			listeners.remove(listener);
		}
	}

	/**
	 * Select a Site in preferences. This provides a way to use getters for site content without the need
	 * for downloading the content. The methods assume the site assets are either in the documents or bundles.
	 * This is essential to have content available in the getter calls.
	 *
	 * @param site
	 * 		  the site
	 */
	public void setSelectedSite(LottusseSite site)
	{
		// siteSelected is cleared only when there was no site or either code changes, so the next
		// selectSite reloads; choosing the same site again keeps the loaded flag.
		if (this.selectedSite == null || site.getCountryCode().equals(this.selectedSite.getCountryCode()) == false
				|| site.getLanguageCode().equals(this.selectedSite.getLanguageCode()) == false)
		{
			siteSelected = false;
		}

		// Saved even when unchanged, so the next refreshAllContent starts from this site. No
		// content is read here; the site object keeps whatever was loaded into it before.
		LottusseSavedPreferences.setCountry(context, appId, bundleId, bundleVersion, site.getCountryCode());
		LottusseSavedPreferences.setLanguage(context, appId, bundleId, bundleVersion, site.getLanguageCode());

		this.selectedSite = site;
	}

	/**
	 * Indicates whether this should return the staging version of production. Defaults to false.
	 *
	 * @return
	 * 		true if using the staging version of production, false otherwise
	 */
	public boolean isStaging()
	{
		return staging;
	}

	/**
	 * Uses documents folder content to read file. If there's no documents content, uses bundle
	 * Defaults to an optional fallback in case the main file is missing
	 *
	 * @param name
	 * 		  the file name
	 * @param fallbackName
	 * 		  the fallback file name
	 * @return
	 * 		  the file's content
	 */
	protected byte [] readFile(String name, String fallbackName)
	{
		// The source is chosen by timestamp: when not bundle-only and the saved timestamp is at
		// least bundleTimestamp, the document is tried first, then the asset, then the fallback
		// name in the same order; otherwise only assets are read. Example: bundleTimestamp 100
		// with saved 120 reads documents first, while saved 90 reads assets and ignores the older
		// download.
		byte [] ret = null;

		long timestamp = LottusseSavedPreferences.getTimestamp(context, name);

		if (!bundleOnly && timestamp >= bundleTimestamp)
		{
			ret = readDocument(name);

			if (ret == null)
			{
				Log.e(TAG, "Error reading file " + name + " from documents");

				ret = readAsset(name);

				// The fallback is tried only after both sources failed for the main name;
				// loadSiteContent passes the ref site's file for the same content here.
				if (ret == null && fallbackName != null)
				{
					Log.e(TAG, "Error reading file " + name + " from bundle. Defaulting to " + fallbackName);

					ret = readDocument(fallbackName);

					if (ret == null)
					{
						ret = readAsset(fallbackName);
					}
				}
			}
		}
		else
		{
			// In this branch documents are never read, even when a downloaded file exists.
			ret = readAsset(name);

			if (ret == null && fallbackName != null)
			{
				Log.e(TAG, "Error reading file " + name + " from bundle. Defaulting to " + fallbackName);

				ret = readAsset(fallbackName);
			}
		}

		return ret;
	}

	/**
	 * Implementation of readFile without fallback
	 *
	 * @param name
	 * 		  the file name
	 * @return
	 * 		  the file's content
	 */
	protected byte [] readFile(String name)
	{
		// With no fallback, a missing file gives null to the caller.
		return readFile(name, null);
	}

	/**
	 * Retrieve global config
	 * 
	 * @return
	 *        the global config
	 */
	public LottusseGlobal getGlobal()
	{
		// Null before init, or when the global config could not be read.
		return globalContent;
	}

	/**
	 * Reads a file contents from bundle
	 *
	 * @param name
	 * 		  the file name
	 * @return
	 * 		  the file's content
	 */
	protected byte [] readAsset(String name)
	{
		// Returns null after logging when the asset is missing or unreadable; callers treat null
		// as not found.
		byte [] ret = null;

		AssetManager assets = context.getAssets();
		InputStream is = null;
		ByteArrayOutputStream baos = null;

		try
		{
			is = assets.open("lottusse/" + name);
			baos = new ByteArrayOutputStream();

			copy(is, baos);

			ret = baos.toByteArray();
		}
		catch (Exception e)
		{
			Log.e(TAG, "Error reading lottusse/" + name + " from bundle", e);
		}
		finally
		{
			close(is);
			close(baos);
		}

		return ret;
	}

	/**
	 * Retrieve the bundle version
	 *
	 * @return
	 * 		  the bundle version
	 */
	public String getBundleVersion()
	{
		return bundleVersion;
	}

	/**
	 * Reads a file contents from documents dir
	 *
	 * @param name
	 * 		  the file name
	 * @return
	 * 		  the file's content
	 */
	protected byte [] readDocument(String name)
	{
		// Returns null for a missing or unreadable file, or a name resolving outside the lottusse
		// folder; the folder is created as a side effect.
		byte [] ret = null;

		File dir = new File(context.getFilesDir(), "lottusse");
		dir.mkdirs();

		File file = new File(dir, name);

		BufferedInputStream bis = null;
		ByteArrayOutputStream baos = null;

		try
		{
			if (!isInsideDir(dir, file))
			{
				throw new IOException("Invalid file name: " + name);
			}

			bis = new BufferedInputStream(new FileInputStream(file));
			baos = new ByteArrayOutputStream();

			copy(bis, baos);

			ret = baos.toByteArray();
		}
		catch (Exception e)
		{
			Log.e(TAG, "Error reading " + file.getAbsolutePath(), e);
		}
		finally
		{
			close(bis);
			close(baos);
		}

		return ret;
	}

	/**
	 * Retrieves global version
	 * 
	 * @return The global version in the form of a String
	 */
	public String getGlobalVersion()
	{
		// Requires a loaded globalContent.
		return globalContent.getVersion();
	}

	/**
	 * Downloads resource from URL and parses into a new JSONObject
	 *
	 * @param url
	 * 		  the URL
	 * @return
	 * 		  the downloaded resource
	 */
	protected JSONObject fetchJsonObject(String url) throws LottusseException
	{
		// Any LottusseException from download propagates unchanged; only the parsing step is
		// wrapped.
		byte [] src = download(url);

		try
		{
			// The body is always decoded as UTF-8, whatever charset the server declares, and a
			// body that is not a JSON object fails here.
			return new JSONObject(new String(src, Charset.forName("UTF-8")));
		}
		catch (Exception e)
		{
			throw new LottusseException(-100003, "Error converting response to JSON");
		}
	}

	/**
	 * Returns the ref site of the global config
	 *
	 * @return
	 * 		  the ref site
	 */
	public LottusseSite getRefSite()
	{
		// Requires a loaded globalContent.
		return globalContent.getRefSite();
	}

	/**
	 * Gets remote resource from URL
	 *
	 * @param url
	 * 		  the URL
	 * @return
	 * 		  the downloaded resource
	 * @throws LottusseException
	 *            in case of I/O error
	 */
	protected byte [] download(String url) throws LottusseException
	{
		// Performs one blocking GET on the calling thread and returns the whole body; failures
		// come out as LottusseException, with the original exception as cause where there is one.
		byte [] ret = null;

		HttpURLConnection connection = null;
		InputStream is = null;
		ByteArrayOutputStream baos = null;

		try
		{
			connection = (HttpURLConnection)new URL(url).openConnection();
			// HttpURLConnection follows the redirects itself, so getResponseCode below reports the
			// final response.
			connection.setInstanceFollowRedirects(true);
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setDoInput(true);
			connection.setDoOutput(false);
			connection.setRequestMethod("GET");

			// getResponseCode sends the request and waits for the status line, so both timeouts
			// apply here.
			int code = connection.getResponseCode();
			// HttpURLConnection returns -1 when the response is not valid HTTP.
			if (code == -1)
			{
				throw new LottusseException(-100005, "Could not retrieve response code from connection.");
			}
			// Only status 200 is accepted; any other code, including other 2xx codes, raises an
			// exception.
			if (code != 200)
			{
				throw new LottusseException(-100005, "Request returned HTTP status code: " + code);
			}

			try
			{
				is = connection.getInputStream();
			}
			catch (IOException e)
			{
				is = connection.getErrorStream();
			}

			baos = new ByteArrayOutputStream();

			copy(is, baos);

			// toByteArray returns a copy, so closing baos below does not affect the result.
			ret = baos.toByteArray();
		}
		catch (SocketTimeoutException e)
		{
			throw new LottusseException(-100002, "Timeout connecting to server", e);
		}
		catch (UnknownHostException e)
		{
			throw new LottusseException(-100004, "There is no connectivity with server", e);
		}
		catch (SocketException e)
		{
			throw new LottusseException(-100004, "There is no connectivity with server", e);
		}
		catch (Exception e)
		{
			throw new LottusseException(-100001, "An Exception occurred", e);
		}
		finally
		{
			// Runs on success and on failure; the connection is dropped only after the streams are
			// closed.
			close(is);
			close(baos);

			disconnect(connection);
		}

		return ret;
	}

	/**
	 * Returns the selected site
	 *
	 * @return
	 * 		  the selected site
	 */
	public LottusseSite getSelectedSite()
	{
		return selectedSite;
	}

	/**
	 * Parses charset from HTTP response to decide how to interpret content
	 *
	 * @param textContentType
	 * 		  the HTTP response
	 * @return
	 * 		  the charset sent by server
	 */
	protected String parseCharset(String textContentType)
	{
		String ret = "";

		if (textContentType != null)
		{
			String [] contentTypeArr = textContentType.split(";");

			for (String element : contentTypeArr)
			{
				String part = element.trim();

				if (part.toLowerCase(Locale.US).startsWith("charset="))
				{
					ret = part.substring("charset=".length());
				}
			}
		}

		if ("".equals(ret))
		{
			ret = "UTF-8";
		}

		return ret;
	}

	/**
	 * Returns the selected translation
	 *
	 * @return
	 * 		  the selected translation
	 */
	public LottusseStructuredContent getSelectedTranslation()
	{
		return selectedSite == null ? null : selectedSite.getTranslation();
	}

	/**
	 * Returns the code of the selected country
	 *
	 * @return
	 * 		  the code of the selected country
	 */
	public String getSelectedCountryCode()
	{
		// These selected-site getters return null until a site is chosen by init, selectSite or
		// setSelectedSite.
		return selectedSite == null ? null : selectedSite.getCountryCode();
	}

	/**
	 * Returns the code of the selected language
	 *
	 * @return
	 * 		  the code of the selected language
	 */
	public String getSelectedLanguageCode()
	{
		return selectedSite == null ? null : selectedSite.getLanguageCode();
	}

	/**
	 * Returns the name of the selected country
	 *
	 * @return
	 * 		  the name of the selected country
	 */
	public String getSelectedCountryName()
	{
		return selectedSite == null ? null : selectedSite.getCountryName();
	}

	/**
	 * Returns the name of the selected language
	 *
	 * @return
	 * 		  the name of the selected language
	 */
	public String getSelectedLanguageName()
	{
		return selectedSite == null ? null : selectedSite.getLanguageName();
	}

	/**
	 * Checks the relevant timestamp. If the bundled content is up to date, then load the content
	 * from assets. Otherwise we attempt to load it from docs
	 */
	protected void loadGlobal()
	{
		// Reads the config under readFile's timestamp rules, parses it, then loads each named
		// structured and binary content into the same object. If the config cannot be read,
		// globalContent keeps its previous value, which after init is null.
		byte [] src = readFile(globalConfigFileName(environment));

		if (src != null)
		{
			globalContent = LottusseGlobal.fromBytes(src);

			for (String key : globalContent.getStructuredContentNames())
			{
				String contentFileName = globalContentFileName(key, environment);
				src = readFile(contentFileName);
				// Unreadable content is skipped without an error, so loading goes on with the next
				// name and later getters may find nothing for that name.
				if (src != null)
				{
					globalContent.putStructuredContent(key, LottusseStructuredContent.fromBytes(src));
				}
			}

			for (String key : globalContent.getBinaryContentNames())
			{
				String contentFileName = globalContentFileName(key, environment);
				src = readFile(contentFileName);
				if (src != null)
				{
					globalContent.putBinaryContent(key, LottusseBinaryContent.of(src));
				}
			}
		}
	}

	/**
	 * Returns the url for the site content timestamps
	 *
	 * @param name
	 * 		  the content name
	 * @param countryCode
	 * 		  the 2-chars country code
	 * @param languageCode
	 * 		  the 2-chars language code
	 * @return
	 * 		  the url
	 */
	protected String siteTimestampUrl(String name, String countryCode, String languageCode)
	{
		// Same path as siteContentUrl but ending in _timestamp.json; the response must be a JSON
		// object whose timestamp field the sync methods read.
		String url = getBaseUrl() + "/" + appId + "/" + bundleId + "/" + bundleVersion + "/" + countryCode + "/" + languageCode + "/" + name
				+ "_timestamp.json";
		Log.i(TAG, "URL: " + url);

		return url;
	}

	/**
	 * Checks selected site content, using saved country and language. If saved country and language
	 * are null, the local country and language is used. If no site matches them, the autoselect
	 * mode is applied and finally the ref site is used
	 */
	protected void selectSiteFromPrefs()
	{
		// Both saved codes must be present; if either is missing, both come from the device
		// locale, so a saved code is never mixed with a device code.
		String selectedCountryCode = LottusseSavedPreferences.getCountry(context, appId, bundleId, bundleVersion);
		String selectedLanguageCode = LottusseSavedPreferences.getLanguage(context, appId, bundleId, bundleVersion);
		if (selectedCountryCode == null || selectedLanguageCode == null)
		{
			selectedCountryCode = getDeviceCountry(context);
			selectedLanguageCode = getDeviceLanguage(context);
		}

		boolean selected = false;

		// Needs globalContent loaded; refreshAllContent calls loadGlobal right before this.
		Set<LottusseSite> sites = globalContent.getSites();

		/*
		 * Step 1: Try to load site using selected or default country and language
		 */
		for (LottusseSite site : sites) {
			// The loop does not break, so with several matches the last one in iteration order is
			// kept, whereas getSite returns the first.
			if (site.getCountryCode().equals(selectedCountryCode) && site.getLanguageCode().equals(selectedLanguageCode)) {
				this.selectedSite = site;

				selected = true;
			}
		}

		/*
		 * Step 2: Autoselect site
		 */
		switch (autoselectSite) {
			// Each fallback loop runs only while nothing is selected, so an exact match from step
			// 1 is never replaced.
			case LANGUAGE_THEN_COUNTRY:

				if (selected == false) {
					for (LottusseSite site : sites) {
						if (site.getLanguageCode().equals(selectedLanguageCode)) {
							this.selectedSite = site;

							selected = true;
						}
					}
				}

				if (selected == false) {
					for (LottusseSite site : sites) {
						if (site.getCountryCode().equals(selectedCountryCode)) {
							this.selectedSite = site;

							selected = true;
						}
					}
				}

				break;

			case COUNTRY_THEN_LANGUAGE:

				if (selected == false) {
					for (LottusseSite site : sites) {
						if (site.getCountryCode().equals(selectedCountryCode)) {
							this.selectedSite = site;

							selected = true;
						}
					}
				}

				if (selected == false) {
					for (LottusseSite site : sites) {
						if (site.getLanguageCode().equals(selectedLanguageCode)) {
							this.selectedSite = site;

							selected = true;
						}
					}
				}

				break;

			case COUNTRY:

				if (selected == false) {
					for (LottusseSite site : sites) {
						if (site.getCountryCode().equals(selectedCountryCode)) {
							this.selectedSite = site;

							selected = true;
						}
					}
				}

				break;

			case LANGUAGE:

				if (selected == false) {
					for (LottusseSite site : sites) {
						if (site.getLanguageCode().equals(selectedLanguageCode)) {
							this.selectedSite = site;

							selected = true;
						}
					}
				}

				break;

			default:
				// Do nothing
				break;
		}

		// Step 3: if there's no selection, then use refsite as default
		if (selected == false) {
			// Only the selection is set here; no content is loaded, which refreshSelectedSite does
			// next in refreshAllContent.
			this.selectedSite = globalContent.getRefSite();
		}
	}

	/**
	 * Returns the baseUrl for the configured environment
	 *
	 * @return
	 * 		  the base url
	 */
	protected String getBaseUrl()
	{
		// The staging flag picks the TEST host set, then the environment picks the host; for
		// example UAT with staging true gives UAT_TEST_URL. The result stays empty only for an
		// environment outside the three cases.
		String url = "";

		if (staging)
		{
			switch (environment)
			{
			case DEV:
			{
				url = DEV_TEST_URL;
			}
			break;

			case UAT:
			{
				url = UAT_TEST_URL;
			}
			break;

			case LIVE:
			{
				url = LIVE_TEST_URL;
			}
			break;
			
			default:
			    // Do nothing
                break;
			}
		}
		else
		{
			switch (environment)
			{
			case DEV:
			{
				url = DEV_URL;
			}
			break;

			case UAT:
			{
				url = UAT_URL;
			}
			break;

			case LIVE:
			{
				url = LIVE_URL;
			}
			break;
			
			default:
                // Do nothing
                break;
			}
		}

		return url;
	}

	/**
	 * Returns the URL for the global config
	 *
	 * @return
	 * 		  the url
	 */
	protected String globalConfigUrl()
	{
		// Global config URLs carry no country or language and end in globalconfig.json, or
		// globalconfig_timestamp.json for the timestamp.
		String url = getBaseUrl() + "/" + appId + "/" + bundleId + "/" + bundleVersion + "/globalconfig.json";
		Log.i(TAG, "URL: " + url);

		return url;
	}

	/**
	 * Returns the URL for the global config timestamps
	 *
	 * @return
	 * 		  the url
	 */
	protected String globalConfigTimestampUrl()
	{
		String url = getBaseUrl() + "/" + appId + "/" + bundleId + "/" + bundleVersion + "/globalconfig_timestamp.json";
		Log.i(TAG, "URL: " + url);

		return url;
	}

	/**
	 * Synchronizes the global config file if necessary
	 * 
	 * @return
	 *      the status of the sync 
	 */
	protected LottusseUpdateStatus syncGlobalConfig()
	{
		// Same sequence as syncGlobalContent, applied to the config file itself; an UPDATED result
		// changes only the file on disk, because globalContent is not reparsed here.
		LottusseUpdateStatus ret;

		JSONObject timestampJson = null;

		try
		{
			timestampJson = fetchJsonObject(globalConfigTimestampUrl());
		}
		catch (LottusseException e)
		{
		    Log.e(TAG, "Error syncing Global Config", e);
		}

		if (timestampJson == null)
		{
			ret = LottusseUpdateStatus.TIMESTAMP_DOWNLOAD_ERROR;
		}
		else
		{
			long timestamp = timestampJson.optLong("timestamp");

			// The saved timestamp is keyed by the environment's config file name, so DEV, UAT and
			// LIVE track their updates separately.
			if (LottusseSavedPreferences.getTimestamp(context, globalConfigFileName(environment)) < timestamp)
			{
				byte [] src = null;

				try
				{
					src = download(globalConfigUrl());
				}
				catch (LottusseException e)
				{
				    Log.e(TAG, "Error syncing Global Config", e);
				}

				if (src == null)
				{
					ret = LottusseUpdateStatus.CONTENT_DOWNLOAD_ERROR;
				}
				else
				{
					if (writeFile(globalConfigFileName(environment), src, true, timestamp) == true)
					{
						ret = LottusseUpdateStatus.UPDATED;
					}
					else
					{
						ret = LottusseUpdateStatus.WRITE_FILE_ERROR;
					}
				}
			}
			else
			{
				ret = LottusseUpdateStatus.NO_UPDATE_NEEDED;
			}
		}

		return ret;
	}

	/**
	 * Returns the url for the global content timestamps
	 *
	 * @param name
	 *      the content name
	 * @return
	 * 		  the url
	 */
	protected String globalContentTimestampUrl(String name)
	{
		String url = getBaseUrl() + "/" + appId + "/" + bundleId + "/" + bundleVersion + "/" + name + "_timestamp.json";
		Log.i(TAG, "URL: " + url);

		return url;
	}

	/**
	 * Returns the url for the global content
	 *
	 * @param name
	 *      the content name
	 * @return
	 * 		  the url
	 */
	protected String globalContentUrl(String name)
	{
		String url = getBaseUrl() + "/" + appId + "/" + bundleId + "/" + bundleVersion + "/" + name + ".json";
		Log.i(TAG, "URL: " + url);

		return url;

	}

	/**
	 * Launches the update thread
	 */
	public void updateInBackground()
	{
		// Submits updateAll to the shared pool and returns at once; in bundle-only mode nothing
		// runs and no callbacks are posted.
		if (!bundleOnly)
		{
			BackgroundExecutor.executor.execute(new Runnable() {
				@Override
				public void run() {
					updateAll();
				}
			});
		}
	}

	/**
	 * Runs the update synchronously on the calling thread. Use updateInBackground() to run it
	 * on a background thread instead.
	 * 
	 */
	public void update()
	{
		// Runs all downloads on the calling thread and blocks until they finish; listener
		// callbacks are still posted to the main thread.
		if (!bundleOnly)
		{
			updateAll();
		}
	}

	/**
	 * Update the main config and all known properties, fetching from the server if necessary
	 */
	public void updateAll()
	{
		// Syncs the global config, then each global content name, then each content of the
		// selected site, one after another, collecting every status in result. The names come from
		// the content already in memory, so files named only by a newer config are synced after
		// that config is loaded again. Files are written to disk but not reloaded into memory;
		// refreshAllContent does that.
		final LottusseUpdateResult result = new LottusseUpdateResult();

		// The config status does not stop the run; the content syncs go ahead even when this one
		// fails.
		final LottusseUpdateStatus status = syncGlobalConfig();

		result.setStatus(status);

		// Callbacks are posted in the order the steps finish, and the handler runs posts in that
		// order, so listeners see onStatus first and onUpdateResult last.
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (Iterator<LottusseListener> it = listeners.iterator(); it.hasNext();) {
					LottusseListener listener = it.next();
					listener.onStatus(status);
				}
			}
		});

		// Update global content
		for (String key : globalContent.getStructuredContentNames())
		{
			// Copied into final locals so each posted runnable reports the status of its own name.
			final String name = key;
			final LottusseUpdateStatus status1 = syncGlobalContent(key);

			result.putStructuredContentStatus(key, status1);

			handler.post(new Runnable() {
				@Override
				public void run() {
					for (Iterator<LottusseListener> it = listeners.iterator(); it.hasNext();) {
						LottusseListener listener = it.next();
						listener.onStatusMessage(status1, name);
					}
				}
			});
		}

		for (String key : globalContent.getBinaryContentNames())
		{
			final String name = key;
			final LottusseUpdateStatus status1 = syncGlobalContent(key);

			result.putStructuredContentStatus(key, status1);

			handler.post(new Runnable() {
				@Override
				public void run() {
					for (Iterator<LottusseListener> it = listeners.iterator(); it.hasNext();) {
						LottusseListener listener = it.next();
						listener.onStatusMessage(status1, name);
					}
				}
			});
		}
		// Update selected site content
		for (String key : selectedSite.getStructuredContentNames())
		{
			final String name = key;
			// Uses the selected site's codes, so only that site is updated here; other sites are
			// fetched through downloadSiteContent.
			final LottusseUpdateStatus status1 = syncSiteContent(key, selectedSite.getCountryCode(), selectedSite.getLanguageCode());

			result.putBinaryContentStatus(key, status1);

			handler.post(new Runnable() {
				@Override
				public void run() {
					for (Iterator<LottusseListener> it = listeners.iterator(); it.hasNext();) {
						LottusseListener listener = it.next();
						listener.onStatusDetail(status1, name);
					}
				}
			});
		}

		for (String key : selectedSite.getBinaryContentNames())
		{
			final String name = key;
			final LottusseUpdateStatus status1 = syncSiteContent(key, selectedSite.getCountryCode(), selectedSite.getLanguageCode());

			result.putBinaryContentStatus(key, status1);

			handler.post(new Runnable() {
				@Override
				public void run() {
					for (Iterator<LottusseListener> it = listeners.iterator(); it.hasNext();) {
						LottusseListener listener = it.next();
						listener.onStatusDetail(status1, name);
					}
				}
			});
		}

		// Posted after every per-file callback, carrying all the statuses gathered above.
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (Iterator<LottusseListener> it = listeners.iterator(); it.hasNext();) {
					LottusseListener listener = it.next();
					listener.onUpdateResult(result);
				}
			}
		});
	}

	/**
	 * Checks file exists in bundle
	 * 
	 * @param fileName
	 *            the file name
	 * @return whether the file is in the bundle
	 * 
	 */
	protected boolean assetExists(String fileName)
	{
		// Lists the lottusse asset folder on every call and checks for an exact name match, so a
		// name with a subfolder never matches; a listing failure is logged and yields false.
		boolean result = false;

		try
		{
			result = Arrays.asList(context.getResources().getAssets().list("lottusse")).contains(fileName);
		}
		catch (IOException e)
		{
			Log.e(TAG, "Error listing files in lottusse folder of app assets", e);
		}

		return result;
	}

	/**
	 * Load global content. Then set the site to saved country/language or the
	 * device country/language (in that order) if other cannot be found. Finally,
	 * load content for the selected site.
	 */
	public boolean refreshAllContent()
	{
		// Order matters: selectSiteFromPrefs needs the globalContent loaded by loadGlobal, and
		// refreshSelectedSite needs the site it chose. The result is true only when the selected
		// site's content loaded.
		Log.i(TAG, "Refreshing all content...");

		loadGlobal();

		selectSiteFromPrefs();

		return refreshSelectedSite();
	}

	/**
	 * Checks a file exists
	 * 
	 * @param fileName
	 *            the name of the file
	 * @return True if the file exists, false otherwise
	 */
	protected boolean fileExists(String fileName)
	{
		// A name that resolves outside the lottusse folder counts as missing.
		File dir = new File(context.getFilesDir(), "lottusse");
		dir.mkdirs();

		File file = new File(dir, fileName);

		return isInsideDir(dir, file) && file.exists();
	}

	/**
	 * Refreshes the selected site's content
	 * 
	 */
	public boolean refreshSelectedSite()
	{
		// Forces a reload of the current site from the sources readFile chooses; a missing file is
		// logged and gives false.
		boolean result = false;

		try
		{
			result = selectSite(selectedSite, true);
		}
		catch (LottusseException e)
		{
			Log.e(TAG, "Error refreshing selected site's content", e);
		}

		return result;
	}

	/**
	 * Updates in memory content with asset copy
	 * 
	 * @param site
	 *            the site whose content is loaded
	 * @return this method's success
	 */
	protected boolean loadSiteContent(LottusseSite site) throws LottusseException
	{
		// Each content is read from the site's own file, with the ref site's file of the same name
		// as fallback; the first name with neither throws, and names already read stay in the site
		// object. Example: site BE/nl without a menu file gets the ref site's menu file if that
		// one exists.
		byte [] src = null;

		for (String key : site.getStructuredContentNames())
		{
			// Requires globalContent for the ref site's codes.
			src = readFile(siteContentFileName(key, site.getCountryCode(), site.getLanguageCode(), environment),
					siteContentFileName(key, globalContent.getRefSite().getCountryCode(), globalContent.getRefSite().getLanguageCode(), environment));

			if (src == null)
			{
				throw new LottusseException(-100008, "Error reading file for content named \"" + key
						+ "\" for country " + site.getCountryCode() + " and language " + site.getLanguageCode());
			}

			site.putStructuredContent(key, LottusseStructuredContent.fromBytes(src));
		}
		
		for (String key : site.getBinaryContentNames())
		{
			src = readFile(siteContentFileName(key, site.getCountryCode(), site.getLanguageCode(), environment),
                    siteContentFileName(key, globalContent.getRefSite().getCountryCode(), globalContent.getRefSite().getLanguageCode(), environment));

			if (src == null)
			{
				throw new LottusseException(-100008, "Error reading file for content named \"" + key
						+ "\" for country " + site.getCountryCode() + " and language " + site.getLanguageCode());
			}

			site.putBinaryContent(key, LottusseBinaryContent.of(src));
		}

		// Reached only when every name loaded; a failure leaves through the exceptions above.
		return true;
	}

	/**
	 * Retrieve site content by name for selected site
	 * 
	 * @param name the content name
	 * 
	 * @return The result in the form of a LottusseStructuredContent. Returns null if no site is
	 *         selected.
	 */
	public LottusseStructuredContent getSelectedStructuredContent(String name)
	{
		return selectedSite == null ? null : selectedSite.getStructuredContent(name);
	}

	/**
	 * Unregisters all listeners
	 */
	public void clearListeners()
	{
		// Callbacks already queued on the handler iterate the list when they run, so clearing it
		// here also keeps them from reaching anyone.
		listeners.clear();
	}

	/**
	 * Removes content for all sites except the one specified
	 *
	 * @param except
	 * 		  the site whose content we want to keep
	 */
	protected void clearOtherSites(LottusseSite except)
	{
		// Sets each content of an affected site to null but keeps its names, so that site must be
		// loaded again through loadSiteContent before its content is read.
		for (LottusseSite site : globalContent.getSites())
		{
			if (!site.getCountryCode().equals(except.getCountryCode()) && !site.getLanguageCode().equals(except.getLanguageCode()))
			{
				for (String key : site.getStructuredContentNames())
				{
					site.putStructuredContent(key, (LottusseStructuredContent) null);
				}

				for (String key : site.getBinaryContentNames())
				{
					site.putBinaryContent(key, (LottusseBinaryContent) null);
				}
			}
		}
	}

	/**
	 * Retrieve site content by name for selected site
	 * 
	 * @param name the content name
	 * 
	 * @return The result in the form of a LottusseBinaryContent. Returns null if no site is
	 *         selected.
	 */
	public LottusseBinaryContent getSelectedBinaryContent(String name)
	{
		return selectedSite == null ? null : selectedSite.getBinaryContent(name);
	}

	/**
	 * Retrieves global content by name
	 * 
	 * @param name the content name
	 * 
	 * @return The result in the form of a LottusseBinaryContent
	 */
	public LottusseBinaryContent getGlobalBinaryContent(String name)
	{
		// Requires a loaded globalContent.
		return globalContent.getBinaryContent(name);
	}
}

/*
 * Sets up the application's process-wide services once at startup and holds the shared objects
 * that other code reaches through the static instance. onCreate publishes the instance, reads
 * layout flags from resources, then runs the init steps in a fixed order: logging, database,
 * activity listeners, crash reporting, Lottusse, analytics, messaging, image loading,
 * repositories, Jsoup and fonts. initRepositories depends on earlier steps, because it reads
 * configuration from Lottusse and wires the ActiveAndroid-backed database into the recipe
 * repository. The image loader and its caches are also created lazily by their getters, and they
 * are released in onLowMemory and onTerminate.
 */
package com.draderen.nestlecocina.main;

import com.draderen.nestlecocina.R;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Base64;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.android.volley.RequestQueue;
import com.crashlytics.android.Crashlytics;
import com.google.common.collect.ImmutableList;
import com.draderen.library.activity.DraderenActivityListener;
import com.draderen.library.activity.DraderenApplicationContext;
import com.draderen.library.activity.listeners.ForegroundBackgroundSupport;
import com.draderen.library.lottusse.Lottusse;
import com.draderen.library.mmm.MMM;
import com.draderen.library.utils.DLog;
import com.draderen.nestlecocina.applogic.entities.recipe.DocumentSearchFilter;
import com.draderen.nestlecocina.applogic.mediator.InteractorsMediator;
import com.draderen.nestlecocina.applogic.mediator.InteractorsMediator_;
import com.draderen.nestlecocina.repositories.card.LottusseCardRepository;
import com.draderen.nestlecocina.repositories.card.LottusseCardRepository_;
import com.draderen.nestlecocina.repositories.recipe.PersistentCloudRecipeRepository;
import com.draderen.nestlecocina.repositories.recipe.PersistentCloudRecipeRepository_;
import com.draderen.nestlecocina.repositories.recipe.cloud.VolleyCloudAPI;
import com.draderen.nestlecocina.repositories.recipe.cloud.VolleyCloudAPI_;
import com.draderen.nestlecocina.repositories.recipe.cloud.toolkit.OkVolley;
import com.draderen.nestlecocina.repositories.recipe.persistency.ActiveAndroidDatabaseAPI_;
import com.draderen.nestlecocina.repositories.recipe.persistency.database.DatabaseDocumentSubItemArraySerializer;
import com.draderen.nestlecocina.repositories.recipe.persistency.database.StringArraySerializer;
import com.draderen.nestlecocina.repositories.recipe.persistency.entities.DatabaseCacheCommand;
import com.draderen.nestlecocina.repositories.recipe.persistency.entities.DatabaseDayDocument;
import com.draderen.nestlecocina.repositories.recipe.persistency.entities.DatabaseDocument;
import com.draderen.nestlecocina.repositories.recipe.persistency.entities.DatabaseFavorite;
import com.draderen.nestlecocina.ui.toolkit.FacebookPublishInstallSupport;
import com.draderen.nestlecocina.ui.toolkit.Fonts;
import com.draderen.nestlecocina.utils.Analytics;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.androidannotations.annotations.EApplication;
import org.jsoup.Jsoup;

/**
 * Main application class.
 * 
 */
@EApplication
public class AppContext extends DraderenApplicationContext implements ForegroundBackgroundSupport.ForegroundBackgroundListener {

	// Static

	private static AppContext instance;

	/**
	 * Got the main application class instance.
	 * 
	 * @return an instance of AppContext
	 */
	public static AppContext getInstance() {
		// Returns null until onCreate has run, because the field is only assigned there.
		return instance;
	}

	/**
	 * Global configuration, used for application.
	 */
	public static boolean tabletLayout = false, landscapeLayout = false, embeddedMenuLayout = false;

	// Attributes

	private Handler mainHandler;

	/**
	 * Built once in initActivityListeners as an immutable list, so callers of getActivityListeners
	 * cannot add or remove entries.
	 */
	private List<DraderenActivityListener> activityListeners;

	private ImageLoader imageLoader;
	private LimitedAgeDiskCache diskCache;
	private LruMemoryCache memoryCache;

	/**
	 * Stays null until initRepositories runs, so getCloudApi and onTerminate depend on onCreate
	 * having finished.
	 */
	private VolleyCloudAPI cloudApi;

	// Overrides

	@Override
	public List<DraderenActivityListener> getActivityListeners() {
		return activityListeners;
	}

	/**
	 * Left empty, so foreground changes reported through ForegroundBackgroundSupport, which gets
	 * this object as its listener, cause no app-level action.
	 */
	@Override
	public void onForeground() {}

	@Override
	public void onBackground() {}

	/**
	 * Get the application main handler.
	 * 
	 * @return the main handler
	 */
	public Handler getMainHandler() {
		// Bound to the main looper in onCreate, so posted runnables run on the UI thread; it is
		// null before then.
		return mainHandler;
	}

	/**
	 * @category Init
	 */
	void initLogging() {
		DLog.setTag(Common.appTitle);
		DLog.setEnabled(Common.flagEnabled);
	}

	/**
	 * @category Init
	 */
	void initDatabase() {
		// Every persisted entity and custom column type must be registered here before any query
		// runs; a new database entity left out of this builder is not part of the ActiveAndroid
		// configuration.
		ActiveAndroid.initialize(new Configuration.Builder(this)
				.addModelClass(DatabaseCacheCommand.class)
				.addModelClass(DatabaseDayDocument.class)
				.addModelClass(DatabaseDocument.class)
				.addModelClass(DatabaseFavorite.class)
				.addTypeSerializer(StringArraySerializer.class)
				.addTypeSerializer(DatabaseDocumentSubItemArraySerializer.class).create());
	}

	/**
	 * @category Init
	 */
	void initActivityListeners() {
		// ForegroundBackgroundSupport receives this application as its
		// ForegroundBackgroundListener.
		activityListeners = ImmutableList.of(new ForegroundBackgroundSupport(this), new FacebookPublishInstallSupport());
	}

	/**
	 * @category Init
	 */
	void initReserved() {}

	/**
	 * @category Init
	 */
	void initCrashlytics() {
		Crashlytics.start(this);
	}

	/**
	 * @category Init
	 */
	void initLottusse() {
		Lottusse.getInstance().init(this, Common.lottusseAppName, Common.lottusseBundleName, Common.appVersion, Common.lottusseEnvironment, Common.lottusseAppId, Common.lottusseDebug, Common.lottusseAssertBundle,
				Common.lottusseAutoselectSite);
	}

	/**
	 * @category Init
	 */
	void initAnalytics() {
		// Tracker ids 1 and 2 are tied to the recipe and text content groups, with a dispatch
		// period of 20 and a session timeout of 3 passed as given.
		Analytics.getInstance().init(this).addTracker(1, getString(R.string.analytics_contentgroup_recipes)).addTracker(2, getString(R.string.analytics_contentgroup_text)).setDispatchPeriod(20).setSessionTimeout(3);
		// Custom dimensions 1 through 9 are fixed for the whole process and set once at startup;
		// dimension 8 is sent as an empty string.
		Analytics.getInstance().setCustomDimension(1, "EUR");
		Analytics.getInstance().setCustomDimension(2, "Spain");
		Analytics.getInstance().setCustomDimension(3, "Corporate");
		Analytics.getInstance().setCustomDimension(4, "Nestle");
		Analytics.getInstance().setCustomDimension(5, "Spain - Nestle Cocina");
		Analytics.getInstance().setCustomDimension(6, "Mobile");
		Analytics.getInstance().setCustomDimension(7, "Application");
		Analytics.getInstance().setCustomDimension(8, "");
		Analytics.getInstance().setCustomDimension(9, "Spanish");
	}

	/**
	 * @category Init
	 */
	void initMarketingMessaging() {
		// The notification settings point at MainActivity_ as the target activity and use the
		// launcher icon and string resources for the alert text.
		MMM.getInstance().saveNotificationSettings(this, R.drawable.ic_launcher, MainActivity_.class, getString(R.string.msg_newcontent), getString(R.string.alert_appname));
		MMM.getInstance().saveFlags(this, true, true, true, getResources().getColor(android.R.color.white));
		MMM.getInstance().updateRegistration(this);
	}

	/**
	 * Get the main ImageLoader instance.
	 * 
	 * @return an instance of the image loader
	 */
	public ImageLoader getImageLoader() {
		// Lazy fallback: if this is called before onCreate reaches initImageLoader, the loader and
		// both caches are built here.
		if (imageLoader == null) initImageLoader();
		return imageLoader;
	}

	/**
	 * Get the main MemoryCache instance.
	 * 
	 * @return an instance of the memory cache
	 */
	public LruMemoryCache getMemoryCache() {
		if (memoryCache == null) initImageLoader();
		return memoryCache;
	}

	@Override
	public void onCreate() {
		// The superclass runs first, and instance is assigned before any init step, so code
		// reached from those steps can already use getInstance.
		super.onCreate();

		// Singleton for easy access.
		instance = this;

		mainHandler = new Handler(getApplicationContext().getMainLooper());

		// These static flags stay false until this point and are only read from resources once, at
		// process start.
		tabletLayout = getResources().getBoolean(R.bool.tablet_layout);
		landscapeLayout = getResources().getBoolean(R.bool.landscape_layout);
		embeddedMenuLayout = getResources().getBoolean(R.bool.debug_logging);

		// Init all services / stuff.
		initLogging();
		initDatabase();
		initActivityListeners();

		initReserved();
		initCrashlytics();
		// Must run before initRepositories, which reads the selected structured content from
		// Lottusse.
		initLottusse();
		initAnalytics();

		initMarketingMessaging();

		initImageLoader();
		initRepositories();
		initJsoup();

		initFonts();

		printKeyHash();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();

		// Only the in-memory bitmap cache is cleared; images on disk remain and can be decoded
		// again.
		getImageLoader().clearMemoryCache();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();

		// Teardown order is messaging, image loader, database and then the cloud request queue;
		// the last call assumes initRepositories has set cloudApi.
		MMM.getInstance().destroy(this);

		getImageLoader().stop();
		ActiveAndroid.dispose();
		getCloudApi().getRequestQueue().stop();
	}

	/**
	 * Get the main LimitedAgeDiskCache instance.
	 * 
	 * @return an instance of the cached disc
	 */
	public LimitedAgeDiskCache getDiskCache() {
		if (diskCache == null) initImageLoader();
		return diskCache;
	}

	/**
	 * @category Fetcher
	 */
	void initImageLoader() {
		// IMAGE LOADER
		imageLoader = ImageLoader.getInstance();
		// The cache size in bytes is one eighth of the heap limit; for example, a 64 MB heap gives
		// 8,388,608 bytes.
		memoryCache = new LruMemoryCache((int) (Runtime.getRuntime().maxMemory() / 8));
		// Cached files older than Common.cacheMaxAgeSeconds are treated as expired and fetched
		// again.
		diskCache = new LimitedAgeDiskCache(StorageUtils.getCacheDirectory(this), Common.cacheMaxAgeSeconds);
		// A missing or failed image URI both show the recipe placeholder; RGB_565 and power-of-two
		// sampling reduce the memory each bitmap uses, and the 500 ms fade runs for network and
		// disk loads but not memory hits.
		DisplayImageOptions normalDisplayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.img_recipe_placeholder).showImageOnFail(R.drawable.img_recipe_placeholder).resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(500, true, true, false)).build();
		// Three download threads run at one step below normal priority (4 with NORM_PRIORITY of
		// 5), with a 5000 ms connect timeout and a 20000 ms read timeout.
		ImageLoaderConfiguration fetcherConfiguration = new ImageLoaderConfiguration.Builder(this).threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 1).tasksProcessingOrder(ImageLoaderConfiguration.Builder.DEFAULT_TASK_PROCESSING_TYPE).memoryCache(memoryCache)
				.diskCache(diskCache).imageDownloader(new BaseImageDownloader(this, 5 * 1000, 20 * 1000)).imageDecoder(new BaseImageDecoder(true)).defaultDisplayImageOptions(normalDisplayOptions).build();
		imageLoader.init(fetcherConfiguration);
	}

	/* Cloud Api */

	public VolleyCloudAPI getCloudApi() {
		return cloudApi;
	}

	/**
	 * @category Repositories
	 */
	void initRepositories() {
		// The mediator is the point where both repositories are joined; it is given them only
		// after each has its dependencies set.
		InteractorsMediator mediator = InteractorsMediator_.getInstance(this);

		/* Recipes */
		PersistentCloudRecipeRepository recipeRepository = PersistentCloudRecipeRepository_.getInstance(this);
		recipeRepository.setDatabase(ActiveAndroidDatabaseAPI_.getInstance(this));
		cloudApi = VolleyCloudAPI_.getInstance(this);
		// The request queue runs on the executor supplied by cloudApi, and it is attached to
		// cloudApi before the recipe repository receives it.
		final RequestQueue queue = OkVolley.newRequestQueueWithExecutor(this, cloudApi.getExecutor());
		cloudApi.setRequestQueue(queue);
		recipeRepository.setCloudApi(cloudApi);

		LottusseCardRepository cardRepository = LottusseCardRepository_.getInstance(this);
		cardRepository.setLottusse(Lottusse.getInstance());

		mediator.setRecipeRepository(recipeRepository);
		mediator.setCardRepository(cardRepository);

		// The value is the "default_orderby" key of the "cloudconfig" section in the bundle
		// selected by Lottusse.
		String orderby = Lottusse.getInstance().getSelectedStructuredContent(Common.configBundle).getString("cloudconfig", "default_orderby");
		// An absent value, an empty string and the literal text "null" all become null; for
		// example "null" gives null, while "date" is passed on unchanged.
		if (orderby == null || orderby.length() <= 0 || orderby.equals("null")) {
			orderby = null;
		}
		DocumentSearchFilter.setDefaultOrderBy(orderby);
	}

	/**
	 * @category Init
	 */
	void initJsoup() {
		// Parsing a throwaway fragment makes Jsoup load its parser classes during startup rather
		// than on the first real parse.
		Jsoup.parse("<p>Init</p>");
	}

	/**
	 * @category Init
	 */
	void initFonts() {
		Fonts.loadFonts(this);
	}

	/**
	 * Logs a Base64 key hash for each signing certificate of the installed package, at debug level
	 * only.
	 */
	void printKeyHash() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				// A new digest is created for each signature, so no state carries over between
				// certificates; "SHA" selects SHA-1.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				// Base64.DEFAULT adds a trailing newline to the encoded hash.
				DLog.logDebug("Current certificate's KeyHash for Facebook: " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// Both failures are logged and swallowed, so startup continues without a key hash.
			DLog.logError("NameNotFoundException", e);
		} catch (NoSuchAlgorithmException e) {
			DLog.logError("NoSuchAlgorithmException", e);
		}
	}

}

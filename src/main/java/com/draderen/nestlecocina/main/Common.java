/*
 * Holds the constants shared across the app: fragment tags, content-service bundle and site
 * settings, analytics screen and action names, and numeric menu ids. MainActivity uses the home
 * fragment tag to find or add the home screen. It switches on the menu ids to pick a destination,
 * passes screen names to analytics and checks bundle names against update results. The int, long,
 * boolean and String fields are compile-time constants, so callers hold copies of their values and
 * must be recompiled after a change.
 */
package com.draderen.nestlecocina.main;

import com.draderen.library.lottusse.LottusseAssertBundleContent;
import com.draderen.library.lottusse.LottusseAutoselectSite;
import com.draderen.library.lottusse.LottusseEnvironment;

/**
 * Common Data Repository in the application.
 * 
 */
public interface Common {

	/*
	 * Common data.
	 */

	public static final int pageSize = 20;

	public static final String appTitle = "NestleRecetas";

	/**
	 * 86400 seconds per day times 7 gives 604800 seconds, a seven-day maximum cache age; the L
	 * suffixes keep the product in long arithmetic.
	 */
	public static final long cacheMaxAgeSeconds = 86400L * 7L;

	/**
	 * Tags let fragments be found again through the FragmentManager; MainActivity.showHomeFragment
	 * looks up homeFragmentTag to reuse an existing home fragment instead of adding a second one.
	 */
	public static final String homeFragmentTag = "FRAGMENT_TAG_HOME";
	public static final String tutorialFragmentTag = "FRAGMENT_TAG_TUTORIAL";
	public static final String splashFragmentTag = "FRAGMENT_TAG_SPLASH";
	public static final String slideMenuFragmentTag = "FRAGMENT_TAG_SLIDEMENU";
	public static final String searchMenuFragmentTag = "FRAGMENT_TAG_SEARCHMENU";
	public static final String embeddedSearchMenuFragmentTag = "FRAGMENT_TAG_SEARCHMENU_EMBEDDED";
	public static final String secondLevelFragmentTag = "FRAGMENT_TAG_SECONDLEVEL";
	public static final String thirdLevelFragmentTag = "FRAGMENT_TAG_THIRDLEVEL";
	public static final String fourthLevelFragmentTag = "FRAGMENT_TAG_FOURTHLEVEL";

	public static final int coverThumbnailSize = 80;

	/*
	 * Lottusse data.
	 */

	public static final String lottusseAppName = "nestlecocina";
	public static final String lottusseBundleName = "nestlecocina";
	public static final String appVersion = "1.0";

	public static final long lottusseAppId = 1413185033L;

	public static final boolean lottusseDebug = false;

	/**
	 * These names are the keys MainActivity.onUpdateResult passes to getBinaryContentStatus.
	 * openMenuItem separately passes the literal "homemenu" as a translation group, so renaming
	 * homeMenuBundle does not change that call.
	 */
	public static final String configBundle = "config";
	public static final String homeCardsBundle = "homecards";
	public static final String homeMenuBundle = "homemenu";
	public static final String translationBundle = "translation";

	public static final LottusseEnvironment lottusseEnvironment = LottusseEnvironment.LIVE;
	public static final LottusseAssertBundleContent lottusseAssertBundle = LottusseAssertBundleContent.ALL;
	public static final LottusseAutoselectSite lottusseAutoselectSite = LottusseAutoselectSite.LANGUAGE_THEN_COUNTRY;

	public static final int initialPosition = 0;

	/*
	 * Analytics data.
	 */

	public static final String homeScreen = "Home";

	/**
	 * Screen names are passed to trackScreen in MainActivity.openMenuItem; the recipe detail,
	 * embedded web view and back menu ids have no tracking call there.
	 */
	public static final String menuPlannerScreen = "MenuPlanner";
	
	public static final String foodTypeScreen = "FoodType";
	public static final String recipeDetailScreen = "RecipeDetail";
	public static final String advancedSearchScreen = "AdvancedSearch";
	public static final String searchScreen = "Search";

	public static final String recipesScreen = "Recipes";
	public static final String videoRecipesScreen = "VideoRecipes";
	public static final String videoTricksScreen = "VideoTricks";

	public static final String mostViewedScreen = "MostViewed";

	public static final String forKidsScreen = "ForKids";
	public static final String specialOccasionScreen = "SpecialOccasion";

	public static final String favouritesScreen = "Favourites";
	public static final String importFavouritesScreen = "ImportFavourites";

	public static final String contactScreen = "Contact";
	public static final String joinScreen = "Join";

	public static final String seeMoreAction = "SeeMore";
	public static final String changeCategoryAction = "ChangeCategory";
	public static final String cardAction = "Card";
	public static final String pressedAction = "Pressed";
	public static final String recipeItem = "Recipe";
	public static final String detailAction = "Detail";
	public static final String checkFavoriteAction = "CheckAsFavorite";
	public static final String uncheckFavoriteAction = "UncheckAsFavorite";
	public static final String similarAction = "Similar";
	public static final String mostViewedAction = "MostViewed";
	public static final String shareAction = "Share";
	public static final String expandAction = "Expand";
	public static final String showVideoAction = "ShowVideo";
	public static final String showTrickAction = "ShowTrick";
	public static final String recipeListAction = "RecipeList";

	public static final String listLayout = "List";
	public static final String gridLayout = "Grid";
	public static final String coverFlowLayout = "CoverFlow";

	/*
	 * Menu Ids.
	 */

	public static final int menuRoot = 1;
	/**
	 * Menu ids are the mmm.screenid values openMenuItem switches on, so each must be distinct to
	 * be a case label, and none may be -1, which marks no requested screen.
	 */
	public static final int menuRecipes = 8;
	public static final int menuVideoRecipes = 9;
	public static final int menuVideoTricks = 10;
	public static final boolean flagEnabled = false;
	public static final int menuMostViewed = 11;
	public static final int menuScreenId = 12;
	public static final int menuScreenTag = 13;
	public static final int menuPlanner = 14;
	public static final int menuScreenTagEmbedded = 15;
	public static final int menuBack = 16;

}

/*
 * Hosts one content frame. After views bind it sets up the slide menu, shows the home fragment and
 * opens any screen the launching intent asked for. handleMmmIntent copies the mmm.screenid and
 * mmm.screendata extras into fields and sets or clears the analytics campaign; onNewIntent opens
 * the new screen at once. The activity listens to Lottusse, requests an update on every start and
 * refreshes content, site, translations or home menus by which bundles changed. Back closes an
 * open slide menu, lets a non-home fragment handle it, or asks before finishing.
 */
package com.draderen.nestlecocina.main;

import com.draderen.nestlecocina.R;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.draderen.library.activity.DraderenActionBarActivity;
import com.draderen.library.lottusse.Lottusse;
import com.draderen.library.lottusse.LottusseListener;
import com.draderen.library.lottusse.LottusseUpdateResult;
import com.draderen.library.lottusse.LottusseUpdateStatus;
import com.draderen.library.mmm.MMMSavedPreferences;
import com.draderen.library.utils.AlertUtils;
import com.draderen.nestlecocina.applogic.boundaries.repositories.AttributeType;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeDocType;
import com.draderen.nestlecocina.applogic.entities.recipe.DocumentSearchFilter;
import com.draderen.nestlecocina.ui.commonviews.TopBarView;
import com.draderen.nestlecocina.ui.navigator.ScreenNavigator;
import com.draderen.nestlecocina.ui.screens.home.HomeFragment;
import com.draderen.nestlecocina.ui.screens.home.HomeFragment_;
import com.draderen.nestlecocina.ui.screens.searchresult.SearchResultFragment.ComesFrom;
import com.draderen.nestlecocina.utils.Analytics;
import com.draderen.nestlecocina.utils.LottusseHelper;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * MainActivity of the application.
 * 
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends DraderenActionBarActivity implements LottusseListener {

	// Attributes

	@App
	AppContext appContext;

	@ViewById
	FrameLayout contentFrame;

	/* Init */

	private int screenId;
	/**
	 * screenId and screenData hold the last intent's request, with -1 meaning none; onCreate fills
	 * them before the generated subclass binds the views, so onViewsReady sees the launch values.
	 */
	private String screenData;

	@AfterInject
	void onInjected() {}

	@AfterViews
	void onViewsReady() {
		SlideMenu.init(this);
		// Home goes into the frame before any requested screen is opened.
		showHomeFragment();

		if (screenId != -1) {
			openMenuItem(screenId, screenData);
		}
	}

	/**
	 * Maps a menu id to a destination; ids without a case, such as menuRoot, do nothing.
	 * screenData is read per case: a search filter for the three recipe lists, an integer or a tag
	 * for recipe detail, or a string passed on to the embedded web view.
	 */
	private void openMenuItem(final int screenId, final String screenData) {
		switch (screenId) {
		case Common.menuRecipes:
			Analytics.getInstance().trackScreen(Common.recipesScreen);
			ScreenNavigator.showSearchResult(this, RecipeDocType.RECIPE, DocumentSearchFilter.parse(screenData), AttributeType.CATEGORY, ComesFrom.MAIN, LottusseHelper.getTranslation("homemenu", "recipes"), null);
			break;
		case Common.menuVideoRecipes:
			Analytics.getInstance().trackScreen(Common.videoRecipesScreen);
			DocumentSearchFilter filter = DocumentSearchFilter.parse(screenData);
			// Video recipes always carry HAS_MEDIA; the contains check stops a duplicate, so
			// commands [] become [HAS_MEDIA] while [HAS_MEDIA] stays as is.
			if (!filter.getCommands().contains("HAS_MEDIA")) filter.getCommands().add("HAS_MEDIA");
			ScreenNavigator.showSearchResult(this, RecipeDocType.VIDEORECIPE, filter, AttributeType.CATEGORY, ComesFrom.MAIN, LottusseHelper.getTranslation("homemenu", "videorecipes"), null);
			break;
		case Common.menuVideoTricks:
			Analytics.getInstance().trackScreen(Common.videoTricksScreen);
			ScreenNavigator.showSearchResult(this, RecipeDocType.VIDEOTRICK, DocumentSearchFilter.parse(screenData), AttributeType.CATEGORY, ComesFrom.MAIN, LottusseHelper.getTranslation("homemenu", "videotricks"), null);
			break;
		case Common.menuMostViewed:
			Analytics.getInstance().trackScreen(Common.mostViewedScreen);
			ScreenNavigator.showSearchResult(this, ComesFrom.MAIN, LottusseHelper.getTranslation("homemenu", "mostseen"), null);
			break;
		case Common.menuScreenId:
			// Integer.valueOf throws NumberFormatException when screenData is null or not a
			// decimal integer: "123" gives 123, "abc" fails.
			ScreenNavigator.showRecipeDetail(this, Integer.valueOf(screenData));
			break;
		case Common.menuScreenTag:
			ScreenNavigator.showRecipeDetail(this, screenData);
			break;
		case Common.menuPlanner:
			Analytics.getInstance().trackScreen(Common.menuPlannerScreen);
			ScreenNavigator.showWebView(this, appContext.getCloudApi().getBaseUrl(), false, false);
			break;
		case Common.menuScreenTagEmbedded:
			ScreenNavigator.showWebView(this, screenData, false, true);
			break;
		case Common.menuBack:
			ScreenNavigator.closeSlideMenu();
			break;
		}
	}

	private void handleMmmIntent(Intent intent) {
		// Both fields are overwritten on every call, so an intent without extras resets screenId
		// to -1 and screenData to null.
		screenId = intent.getIntExtra("mmm.screenid", -1);
		screenData = intent.getStringExtra("mmm.screendata");

		String campaignId = intent.getStringExtra("mmm.campaignid");
		// Clearing the campaign when no id arrives keeps later hits from being attributed to an
		// earlier campaign.
		if (campaignId != null) {
			Analytics.getInstance().setCampaign(campaignId, "MMM", "Android");
			Analytics.getInstance().trackEvent("MMMCampaignClicked", campaignId, MMMSavedPreferences.getOrCreateMmmId(this), null);
		} else {
			Analytics.getInstance().clearCampaign();
		}
	}

	private void showHomeFragment() {
		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentByTag(Common.homeFragmentTag);
		// The condition reduces to fragment != null && fragment.isAdded(): an attached home
		// fragment is replaced into the frame with scale animations, otherwise a new one is added
		// under the same tag so this lookup finds it next time.
		if (fragment != null && (fragment == null || fragment.isAdded())) {
			final FragmentTransaction ft = fm.beginTransaction();
			ft.setCustomAnimations(R.anim.scale_in, R.anim.scale_out, R.anim.scale_in, R.anim.scale_out);
			ft.replace(R.id.contentFrame, fragment, Common.homeFragmentTag);
			ft.commit();
		} else {
			fm.beginTransaction().add(R.id.contentFrame, HomeFragment_.showEmbeddedSearchMenu().createFragment(), Common.homeFragmentTag).commit();
		}
	}

	/* Life cycle */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// force_portrait is a resource, so its value can differ per device configuration.
		if (getResources().getBoolean(R.bool.force_portrait)) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Removing before adding keeps this activity from being registered twice as a listener.
		Lottusse.getInstance().removeListener((LottusseListener) this);
		Lottusse.getInstance().addListener((LottusseListener) this);

		handleMmmIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Unlike onCreate, views already exist here, so the requested screen opens at once rather
		// than in onViewsReady.
		handleMmmIntent(intent);

		if (screenId != -1) {
			openMenuItem(screenId, screenData);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Results of this update arrive through the listener methods below.
		Lottusse.getInstance().updateInBackground();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		if (SlideMenu.getMenu().isLeftMenuOpen() || SlideMenu.getMenu().isRightMenuOpen()) {
			SlideMenu.getMenu().closeMenus();
		} else {
			final FragmentManager fm = getSupportFragmentManager();
			final Fragment fragmentTop = fm.findFragmentById(R.id.contentFrame);

			// A top fragment that implements TopBarView.Callback and is not home handles back
			// itself, receiving null for the TopBarView argument.
			if (fragmentTop != null && fragmentTop instanceof TopBarView.Callback && !(fragmentTop instanceof HomeFragment)) {
				((TopBarView.Callback) fragmentTop).onBack((TopBarView) null);
			} else {
				// Otherwise the user confirms exit: yes finishes the activity, while no has a null
				// listener, so nothing else runs.
				AlertUtils.showAlertDialog(this, null, LottusseHelper.getTranslation("home", "confirmexit"), LottusseHelper.getTranslation("alert", "yes"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}, LottusseHelper.getTranslation("alert", "no"), null);
			}

		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Re-apply the slide menu offset for the new configuration.
		SlideMenu.getMenu().setBehindOffsetRes(R.dimen.slide_menu_offset);
	}

	@Override
	public void onStatus(LottusseUpdateStatus status) {}

	@Override
	public void onStatusMessage(LottusseUpdateStatus status, String message) {}

	@Override
	public void onStatusDetail(LottusseUpdateStatus status, String detail) {}

	@Override
	public void onUpdateResult(LottusseUpdateResult result) {
		// A full update refreshes all content; otherwise an update to any of config, translation,
		// homecards or homemenu refreshes only the selected site, e.g. homecards alone leads to
		// refreshSelectedSite.
		if (result.getStatus() == LottusseUpdateStatus.UPDATED) {
			Lottusse.getInstance().refreshAllContent();
		} else if (result.getBinaryContentStatus(Common.configBundle) == LottusseUpdateStatus.UPDATED || result.getBinaryContentStatus(Common.translationBundle) == LottusseUpdateStatus.UPDATED
				|| result.getBinaryContentStatus(Common.homeCardsBundle) == LottusseUpdateStatus.UPDATED || result.getBinaryContentStatus(Common.homeMenuBundle) == LottusseUpdateStatus.UPDATED) {
			Lottusse.getInstance().refreshSelectedSite();
		}

		// These checks run apart from the branch above, so an updated translation bundle also
		// refreshes the selected site or all content, then reloads translations.
		if (result.getBinaryContentStatus(Common.translationBundle) == LottusseUpdateStatus.UPDATED) {
			LottusseHelper.refreshTranslations();
		}

		if (result.getBinaryContentStatus(Common.homeMenuBundle) == LottusseUpdateStatus.UPDATED) {
			LottusseHelper.refreshHomeMenus();
		}
	}

}

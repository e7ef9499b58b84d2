package com.draderen.nestlecocina.ui.screens.recipedetail;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.plus.PlusShare;
import com.draderen.library.lottusse.Lottusse;
import com.draderen.library.sharing.ShareManager;
import com.draderen.library.utils.IOUtils;
import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.applogic.boundaries.interactors.GenericActorOutput;
import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;
import com.draderen.nestlecocina.applogic.entities.recipe.RecipeIngredient;
import com.draderen.nestlecocina.applogic.entities.recipe.VideoRecipe;
import com.draderen.nestlecocina.applogic.entities.recipe.VideoTrick;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActor;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorResponse;
import com.draderen.nestlecocina.applogic.interactors.getdocument.GetDocumentActor;
import com.draderen.nestlecocina.applogic.interactors.getdocument.GetDocumentRequest;
import com.draderen.nestlecocina.applogic.interactors.getmostviewedrecipes.GetMostViewedRecipesActor;
import com.draderen.nestlecocina.applogic.interactors.getmostviewedrecipes.GetMostViewedRecipesRequest;
import com.draderen.nestlecocina.applogic.interactors.getsimilarrecipes.GetSimilarRecipesActor;
import com.draderen.nestlecocina.applogic.interactors.getsimilarrecipes.GetSimilarRecipesRequest;
import com.draderen.nestlecocina.applogic.interactors.markrecipeasviewed.MarkRecipeAsViewedActor;
import com.draderen.nestlecocina.applogic.interactors.markrecipeasviewed.MarkRecipeAsViewedRequest;
import com.draderen.nestlecocina.applogic.interactors.sendvote.SendVoteActor;
import com.draderen.nestlecocina.applogic.interactors.sendvote.SendVoteRequest;
import com.draderen.nestlecocina.applogic.interactors.togglefavorite.ToggleFavoriteActor;
import com.draderen.nestlecocina.applogic.interactors.togglefavorite.ToggleFavoriteRequest;
import com.draderen.nestlecocina.applogic.mediator.InteractorsMediator;
import com.draderen.nestlecocina.main.AppContext;
import com.draderen.nestlecocina.main.MainActivity;
import com.draderen.nestlecocina.main.SlideMenu;
import com.draderen.nestlecocina.ui.commonviews.SearchRecipeView;
import com.draderen.nestlecocina.ui.commonviews.SearchRecipeView_;
import com.draderen.nestlecocina.ui.commonviews.TopBarType;
import com.draderen.nestlecocina.ui.commonviews.TopBarView;
import com.draderen.nestlecocina.ui.navigator.ScreenNavigator;
import com.draderen.nestlecocina.ui.screens.facebook.toolkit.FacebookLink;
import com.draderen.nestlecocina.ui.screens.facebook.toolkit.FacebookShareManager;
import com.draderen.nestlecocina.ui.toolkit.Fonts;
import com.draderen.nestlecocina.ui.toolkit.ImageManager;
import com.draderen.nestlecocina.utils.Analytics;
import com.draderen.nestlecocina.utils.LottusseHelper;
import com.draderen.nestlecocina.utils.LottusseRefreshableTranslation;
import com.draderen.nestlecocina.utils.Utils;
import com.pinterest.pinit.PinItButton;
import com.pinterest.pinit.PinItListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_recipedetail)
public class RecipeDetailFragment extends Fragment implements GenericActorOutput, SearchRecipeView.Callback,
	TopBarView.Callback, LottusseRefreshableTranslation {

	@ViewById
	ImageView headerImage;

	@ViewById
	ImageView thumbnail;

	@ViewById
	ImageView shareIcon;

	@ViewById
	ImageView placeholderIcon;

	@ViewById
	ImageView photoFrame;

	// Checking offset
	int ingredientsOffset;
	/**
	 * Like ingredientsOffset, each offset holds the pixel height its list had in the first layout
	 * pass. The one-shot listener in addLayoutListeners records it before collapsing the list, and
	 * the matching toggle handler slides the views below by that many pixels.
	 */
	int preparationOffset;
	int nutritionOffset;
	int instructionsOffset;
	int cookingAdviceOffset;
	int kidsAdviceOffset;
	int videoAdviceOffset;
	int similarOffset;

	// Wide layout
	@ViewById
	RelativeLayout tileFour;
	@ViewById
	ImageView instructionsArrow;
	@ViewById
	TextView instructionsList;
	@ViewById
	RelativeLayout tileFive;
	@ViewById
	TextView cookingAdviceLabel;
	@ViewById
	ImageView cookingAdviceArrow;
	@ViewById
	TextView cookingAdviceList;
	@ViewById
	RelativeLayout tileSix;
	@ViewById
	TextView kidsAdviceLabel;
	@ViewById
	ImageView kidsAdviceArrow;
	@ViewById
	TextView kidsAdviceList;
	@ViewById
	RelativeLayout tileSeven;
	@ViewById
	TextView videoAdviceLabel;
	@ViewById
	ImageView videoAdviceArrow;
	@ViewById
	TextView videoAdviceList;

	/**
	 * Each indicator fades along with its section. At the end of a collapse it is set GONE with
	 * height 0, while the expand path only runs the fade on it and leaves its visibility and
	 * height unchanged.
	 */
	@ViewById
	ImageView ingredientsIndicator;
	@ViewById
	ImageView preparationIndicator;
	@ViewById
	ImageView nutritionIndicator;
	@ViewById
	ImageView instructionsIndicator;
	@ViewById
	ImageView cookingAdviceIndicator;
	@ViewById
	ImageView kidsAdviceIndicator;
	@ViewById
	ImageView videoAdviceIndicator;
	/**
	 * layoutWideTiles and resizeTiles place and size tileEight. The expand handlers move it after
	 * checking it for null, and the collapse handlers leave it where it is.
	 */
	@ViewById
	RelativeLayout tileEight;

	// Similar section
	@ViewById
	RelativeLayout similarSection;
	@ViewById
	LinearLayout similarList;
	@ViewById
	TextView similarTitle;

	/**
	 * Runs actors by class. initViews registers this fragment for six actor classes, onDestroyView
	 * unregisters it from the same six, and every request passes requestTag.
	 */
	@Bean
	InteractorsMediator interactorsMediator;

	/**
	 * Set by a prepare*Share method just before a background copy starts. The finally block of
	 * that background method, or onStop if it runs first, dismisses the dialog and resets this
	 * field to null so the other one skips it.
	 */
	ProgressDialog progressDialog;

	/**
	 * The result of buildImageUrl for the photo view's current width and height serves two roles:
	 * it is the address handed to Facebook and Pinterest, and it is the key looked up in the disk
	 * cache for the mail, Twitter and Google+ shares.
	 */
	@Bean
	ImageManager imageManager;

	/**
	 * Supplies the screen width for tile sizing and the disk cache holding share images.
	 */
	@App
	AppContext appContext;

	/**
	 * Ids of the last tile placed in the left and right columns. layoutWideTiles puts each next
	 * tile BELOW one of these anchors and then moves that anchor to the new tile.
	 */
	int leftAnchorId;
	int rightAnchorId;

	/**
	 * Column chosen for each tile by layoutWideTiles, 0 for left and 1 for right.
	 */
	int tileOneColumn;
	int tileTwoColumn;
	int tileThreeColumn;
	int tileFourColumn;
	int tileFiveColumn;
	int tileSixColumn;
	int tileSevenColumn;
	int tileEightColumn;

	/**
	 * showLoading gives it the refreshing frame animation as background, and hideLoading clears
	 * that background.
	 */
	@ViewById
	ImageView loadingSpinner;

	/**
	 * Covers the content while initViews finds no document yet.
	 */
	@ViewById
	RelativeLayout loadingOverlay;

	@ViewById
	ScrollView scrollView;

	@ViewById
	TextView title;

	@ViewById
	TextView subtitle;

	/**
	 * voteStar1 to voteStar5 are filled left to right by updateVoteStars.
	 */
	@ViewById
	ImageView voteStar1;

	@ViewById
	ImageView voteStar2;

	@ViewById
	ImageView voteStar3;

	@ViewById
	ImageView voteStar4;

	@ViewById
	ImageView voteStar5;

	/**
	 * Counts as collapsed when its height param is 0 or it is GONE. Its layout listener collapses
	 * it on first layout when the layout gives it a fixed height, and every vote button collapses
	 * it again.
	 */
	@ViewById
	LinearLayout descriptionPanel;

	/**
	 * updateVoteStars first writes this text with the plural key, and refreshTranslation then
	 * rewrites it, choosing the singular or plural key.
	 */
	@ViewById
	TextView votesText;

	@ViewById
	ImageView photo;

	@ViewById
	ImageView playButton;

	@ViewById
	ImageView favoriteIcon;

	/**
	 * Null when the screen is opened with only recipeId or recipeSlug, in which case
	 * requestRecipeData asks GetDocumentActor for it. sendVote, getRecipeTitle and getShareUrl
	 * dereference it without a check, so they need it set.
	 */
	@FragmentArg
	Document document = null;

	/**
	 * -1 means no id was given, and requestRecipeData then looks the document up by recipeSlug.
	 */
	@FragmentArg
	long recipeId = -1;

	/**
	 * Read only when document is null and recipeId is -1.
	 */
	@FragmentArg
	String recipeSlug = null;

	// ==================

	@ViewById
	RelativeLayout shareBar;
	
	/**
	 * bindRecipe hides shareBar, ratingBar, favoriteBar and actionBar for a document that is not a
	 * Recipe on a tablet layout.
	 */
	@ViewById
	RelativeLayout ratingBar;
	
	@ViewById
	RelativeLayout favoriteBar;
	
	@ViewById
	RelativeLayout actionBar;

	/**
	 * prepTimeIcon and prepTimeText show the recipe's getRations value and are hidden when it is
	 * null; an empty string still shows them.
	 */
	@ViewById
	ImageView prepTimeIcon;
	
	@ViewById
	TextView prepTimeText;
	
	/**
	 * bindRecipe only ever makes timeIcon visible, and only for a non-empty cooking time; it never
	 * hides it, so otherwise its visibility is whatever the layout gives.
	 */
	@ViewById
	ImageView timeIcon;

	@ViewById
	TextView timeText;

	@ViewById
	TextView difficultyLabel;

	/**
	 * Shows one of three level drawables, picked from the recipe difficulty in bindRecipe.
	 */
	@ViewById
	ImageView difficultyIcon;

	@ViewById
	TextView kcalLabel;

	@ViewById
	TextView kcalValue;

	/**
	 * Hidden on phones when the document is not a Recipe.
	 */
	@ViewById
	LinearLayout nutritionContainer;

	// ==================

	@ViewById
	RelativeLayout tileOne;

	@ViewById
	TextView ingredientsLabel;

	@ViewById
	ImageView ingredientsArrow;

	/**
	 * Holds one inflated ingredient row per entry. A height param of 0 marks it collapsed for
	 * onIngredientsToggleClicked.
	 */
	@ViewById
	LinearLayout ingredientsList;

	// ==================

	@ViewById
	RelativeLayout tileThree;

	@ViewById
	TextView nutritionLabel;

	@ViewById
	ImageView nutritionArrow;

	/**
	 * Holds the energy line and one line for each non-empty nutrient value.
	 */
	@ViewById
	LinearLayout nutritionList;

	// ==================

	@ViewById
	RelativeLayout tileTwo;

	@ViewById
	TextView preparationLabel;

	@ViewById
	TextView nutritionAdviceLabel;

	@ViewById
	ImageView preparationArrow;

	/**
	 * Holds a single description text view, for recipes and video documents alike.
	 */
	@ViewById
	LinearLayout preparationList;

	// ==================

	String videoUrl = null;

	/**
	 * Identifies this instance's requests to the mediator. Because the instance is retained, the
	 * same tag is used before and after a rotation.
	 */
	String requestTag;

	/**
	 * Becomes true once showSimilarRecipes adds any row, and nothing in this class sets it back,
	 * so it selects the analytics event for every later row tap.
	 */
	boolean fromSimilar = false;

	/**
	 * Set to true by layoutWideTiles and resizeTiles. The ingredients layout listener packs the
	 * tiles only while it is false, and onConfigurationChanged clears it just before resizeTiles
	 * sets it again.
	 */
	boolean wideLayout = false;

	/**
	 * True until the first onStart, which clears it and requests the recipe data.
	 */
	boolean firstStart;

	/**
	 * With the instance retained, this object, its `firstStart` flag and its `requestTag` survive
	 * configuration changes. The recipe is therefore marked as viewed only once per instance; a
	 * recreated view asks again only for the similar recipes it lists.
	 */
	public RecipeDetailFragment() {
		setRetainInstance(true);
		// The tag is the instance hash written as decimal text, fixed here for the life of the
		// instance.
		this.requestTag = String.valueOf(hashCode());
		this.firstStart = true;
	}

	/**
	 * Hands videoUrl to whatever activity handles ACTION_VIEW for that URI, so the system picks
	 * the player. Two analytics events bracket the launch: the kind of video before it and the
	 * played URL after it.
	 */
	private void playVideo() {
		if (videoUrl != null) {
			// Analytics
			if (document instanceof VideoRecipe) {
				// Any document that is not a VideoRecipe, VideoTrick included, is logged as
				// ShowTrick.
				Analytics.getInstance().trackEvent("Recipe", "ShowVideo", null, null);
			} else {
				Analytics.getInstance().trackEvent("Recipe", "ShowTrick", null, null);
			}

			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(videoUrl)));
			
			// Analytics triggers
			Analytics.getInstance().trackEvent("videoplayer", "play", videoUrl, null);
		}
	}

	@AfterInject
	void onInjected() {
	}

	/**
	 * Starts the view one full own height above its place and slides it down over 500 ms.
	 * Fill-before with fill enabled applies that start offset at once, so the view does not appear
	 * in place for a frame before moving. fillAfter false leaves no transform behind once the
	 * slide ends.
	 */
	private Animation createExpandAnimation() {
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, -1,
				Animation.RELATIVE_TO_SELF, 0);
		animation.setDuration(500);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setFillAfter(false);
		animation.setFillBefore(true);
		animation.setFillEnabled(true);
		return animation;
	}

	/**
	 * Slides the view up by its own height over 500 ms. Because fillAfter is false the view would
	 * spring back at the end, so each caller sets it GONE with height 0 in onAnimationEnd.
	 */
	private Animation createCollapseAnimation() {
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1);
		animation.setDuration(500);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setFillAfter(false);
		animation.setFillBefore(true);
		animation.setFillEnabled(true);
		return animation;
	}

	/**
	 * Holds alpha at 0 from start to end, so the target is invisible for the whole 500 ms run.
	 * Because fillAfter is false, it shows again at full opacity afterwards unless its listener
	 * hides it.
	 */
	private Animation createFadeAnimation() {
		AlphaAnimation animation = new AlphaAnimation(0, 0);
		animation.setDuration(500);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setFillAfter(false);
		animation.setFillBefore(true);
		animation.setFillEnabled(true);
		return animation;
	}

	/**
	 * Moves from the current place to offset pixels higher; for example, offset 300 goes from 0 to
	 * -300 px. It lasts 500 ms, as the collapse does, and the collapse's onAnimationEnd sets the
	 * list height to 0, so the tiles return to a layout place that has moved up by about the same
	 * amount.
	 */
	private Animation createMoveUpAnimation(int offset) {
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 0,
				Animation.ABSOLUTE, -offset);
		animation.setDuration(500);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setFillAfter(false);
		animation.setFillBefore(true);
		animation.setFillEnabled(true);
		return animation;
	}

	/**
	 * Starts offset pixels above the current place and ends there; for example, offset 300 goes
	 * from -300 to 0. The expand handlers set the list to WRAP_CONTENT before starting this, so
	 * the tiles below are laid out lower and the slide starts them where they stood before.
	 * fillAfter true keeps the end position, which is the layout place.
	 */
	private Animation createMoveDownAnimation(int offset) {
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				0, Animation.ABSOLUTE, -offset,
				Animation.RELATIVE_TO_SELF, 0);
		animation.setDuration(500);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setFillAfter(true);
		animation.setFillBefore(true);
		animation.setFillEnabled(true);
		return animation;
	}

	/**
	 * Sends a vote with the specified value to the backend.
	 * 
	 * @param vote
	 *            the vote value, between 1 and 5.
	 */
	public void sendVote(int vote) {
		// document must be set. The vote value goes into the request unchecked, and the result
		// returns through the onActor callbacks because this fragment observes SendVoteActor.
		interactorsMediator.execute(SendVoteActor.class, requestTag,
				new SendVoteRequest(document.getDocumentId(), vote));
	}

	@Click(R.id.headerDescription)
	public void onDescriptionToggleClicked(View v) {
		// After the first layout pass the panel is usually collapsed, so the first tap expands it.
		if (descriptionPanel.getLayoutParams().height == 0
				|| descriptionPanel.getVisibility() == View.GONE) {
			expandDescription();
		} else {
			collapseDescription();
		}
	}

	@Override
	public void onActorStarted(final GenericActor actor, GenericActorRequest request) {
		// Interactor callbacks may arrive on any thread, so each one is posted to the UI thread
		// before touching views. This is the callback of a cancelled actor.
		Utils.runOnUiThread(new RecipeDetailFragment$30(this, actor));
	}

	/**
	 * Results are handled on the UI thread by a posted task that receives the actor, the response
	 * and the request.
	 */
	@Override
	public void onActorSucceeded(final GenericActor actor,
			GenericActorRequest request, GenericActorResponse response) {
		Utils.runOnUiThread(new RecipeDetailFragment$28(this, actor, response, request));
	}

	@Override
	public void onActorFailed(final GenericActor actor, GenericActorRequest request,
			Exception exception) {
		// Failures are posted the same way, with the exception and the actor.
		Utils.runOnUiThread(new RecipeDetailFragment$29(this, exception, actor));
	}

	/**
	 * Called by rows that showSimilarRecipes builds, through the weak callback reference. It logs
	 * an event and opens the chosen recipe in a new detail screen.
	 */
	@Override
	public void onRecipeSelected(SearchRecipeView view) {
		// fromSimilar is set as soon as showSimilarRecipes adds its first row, whatever list it
		// was given.
		if (fromSimilar) {
			Analytics.getInstance().trackEvent("Recipe", "Similar", null, null);
		} else {
			Analytics.getInstance().trackEvent("Recipe", "MostViewed", null, null);
		}
		ScreenNavigator.showRecipeDetail(getActivity(), view.getRecipe());
	}

	@Override
	public void onBack(TopBarView view) {
		// The top bar back action and the back_button click both pop the back stack.
		ScreenNavigator.popBackStack(getActivity());
	}

	@UiThread
	public void sendGooglePlusIntent(File shareFile) {
		Intent shareIntent = new PlusShare.Builder(getActivity())
		.setType("text/plain")
		.setText(
				LottusseHelper.getTranslation("sharing", "googleplusBody")
						.replace("[ITEM_NAME]", getRecipeTitle())
						+ "\n" + getShareUrl()
						+ "\n"
						+ LottusseHelper.getTranslation("sharing", "fbLinkNameAndroid")
						+ ": "
						+ Lottusse.getInstance().getSelectedStructuredContent("config")
								.getString("shareconfig", "googleplayurl")
						+ "\n"
						+ LottusseHelper.getTranslation("sharing", "fbLinkName")
						+ ": "
						+ Lottusse.getInstance().getSelectedStructuredContent("config")
								.getString("shareconfig", "appstoreurl"))
		.setStream(Uri.fromFile(shareFile)).getIntent();
		startActivityForResult(shareIntent, 0);
	}

	@Background
	public void saveAndShareGooglePlus(final File originalImageFile, String imageUrl) {
		File sharedImageFile = new File(
				android.os.Environment
						.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES),
				"imagen.jpg");
		FileInputStream is = null;
		FileOutputStream os = null;

		try {
			// Save image
			if (originalImageFile.exists()) {
				is = new FileInputStream(originalImageFile);
				os = new FileOutputStream(sharedImageFile);

				IOUtils.copyStream(is, os);

				sendGooglePlusIntent(sharedImageFile);
			} else {
				// Reached when the cache returned an entry but its file no longer exists.
				Bitmap bitmap = Utils.toBitmap(photo.getDrawable());
				if (bitmap != null) {
					os = new FileOutputStream(sharedImageFile);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);

					sendGooglePlusIntent(sharedImageFile);
				} else {
					shareGooglePlusLink();
				}
			}

		} catch (Exception err) {
			shareGooglePlusLink();

		} finally {
			// Both streams are closed quietly whichever branch ran; either may still be null.
			IOUtils.closeQuietly(is);
			IOUtils.closeQuietly(os);

			// The wait dialog is dismissed here in every case, including the fallback. Nulling the
			// field lets onStop skip it.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}

	@Override
	public void onSearch(String searchText) {
		ScreenNavigator.search(getActivity(), searchText);
	}

	/**
	 * Rebuilds the related-recipe rows. Old rows are removed first, so a repeated result replaces
	 * the list rather than adding to it. Null or empty input only clears the rows and leaves the
	 * section's visibility as bindRecipe set it. For example, four recipes, one of which is the
	 * current document, give three rows.
	 */
	public void showSimilarRecipes(List<Recipe> recipes) {
		similarList.removeAllViews();

		if (recipes != null && recipes.size() > 0) {
			similarSection.setVisibility(View.VISIBLE);
			similarList.setVisibility(View.VISIBLE);
			for (Recipe recipe : recipes) {
				// Skips the recipe currently shown, matched by document id. If it is the only entry,
				// the section is still made visible, but with no rows.
				if (recipe.getDocumentId() != document.getDocumentId()) {
					fromSimilar = true;
					SearchRecipeView view = SearchRecipeView_
							.build(getActivity());
					// The row holds this fragment only through a WeakReference, so the row does
					// not keep the fragment alive.
					view.setCallback(new WeakReference<SearchRecipeView.Callback>(this));
					view.bindRecipe(recipe);
					similarList.addView(view);
				}
			}
		}
	}

	@AfterViews
	void initViews() {
		LottusseHelper.addTranslationListener(this);

		// Request similar recipes
		interactorsMediator.registerObserver(this,
				GetSimilarRecipesActor.class);
		interactorsMediator.registerObserver(this,
				GetMostViewedRecipesActor.class);
		interactorsMediator.registerObserver(this, GetDocumentActor.class);
		interactorsMediator.registerObserver(this,
				ToggleFavoriteActor.class);
		interactorsMediator.registerObserver(this, SendVoteActor.class);
		interactorsMediator.registerObserver(this,
				MarkRecipeAsViewedActor.class);

		if (AppContext.tabletLayout) {
			applyLargeFonts();
		} else {
			applySmallFonts();
		}

		addLayoutListeners();
		bindRecipe();
		refreshTranslation();
		// The first view skips this request because onStart's requestRecipeData makes it. A
		// rebuilt view asks again to refill its own related list.
		if (!firstStart) {
			requestSimilarRecipes();
		}

		// With no document yet, the loading overlay covers the screen.
		if (document == null) {
			showLoading();
		}
	}

	/**
	 * Each vote button sends its own value, 5 here and 1 to 4 on the others, and then closes the
	 * description panel.
	 */
	@Click(R.id.voteFiveButton)
	public void onVoteFiveClicked(View v) {
		sendVote(5);
		collapseDescription();
	}

	@Override
	public void onAction(TopBarView view) {
		// The top bar action scrolls the content smoothly back to the top.
		scrollView.smoothScrollTo(0, 0);
	}

	/**
	 * Shares the saved picture to Twitter with the translated body, where [ITEM_NAME] becomes the
	 * full title capitalised by Utils.capitalizeWords, followed by a space and the share URL.
	 */
	@UiThread
	public void sendTwitterIntent(File shareFile) {
		ShareManager
				.shareImageAndTextToTwitter(getActivity(),
						shareFile,
						LottusseHelper
								.getTranslation("sharing", "twitterBody")
								.replace("[ITEM_NAME]",
										Utils.capitalizeWords(getRecipeTitle()))
								+ " " + getShareUrl(),
						true);
	}

	/**
	 * Follows the same steps as saveAndShareGooglePlus and ends in sendTwitterIntent, or in
	 * shareTwitterLink when there is no image or any exception occurs. It overwrites the same
	 * imagen.jpg.
	 */
	@Background
	public void saveAndShareTwitter(final File originalImageFile, String imageUrl) {
		File sharedImageFile = new File(
				android.os.Environment
						.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES),
				"imagen.jpg");
		FileInputStream is = null;
		FileOutputStream os = null;

		try {
			// Save image
			if (originalImageFile.exists()) {
				is = new FileInputStream(originalImageFile);
				os = new FileOutputStream(sharedImageFile);

				IOUtils.copyStream(is, os);

				sendTwitterIntent(sharedImageFile);
			} else {
				// Reached when the cache returned an entry but its file no longer exists.
				Bitmap bitmap = Utils.toBitmap(photo.getDrawable());
				if (bitmap != null) {
					os = new FileOutputStream(sharedImageFile);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);

					sendTwitterIntent(sharedImageFile);
				} else {
					shareTwitterLink();
				}

			}

		} catch (Exception err) {
			shareTwitterLink();
			
		} finally {
			IOUtils.closeQuietly(is);
			IOUtils.closeQuietly(os);

			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}

	/**
	 * Starts the spinner frames and shows the overlay. The cast needs refreshing_animationlist to
	 * inflate as an AnimationDrawable, or it throws ClassCastException.
	 */
	public void showLoading() {
		loadingSpinner
				.setBackgroundResource(R.drawable.refreshing_animationlist);
		AnimationDrawable loadingSpinnerAnimation = (AnimationDrawable) loadingSpinner
				.getBackground();
		loadingSpinnerAnimation.start();
		loadingOverlay.setVisibility(View.VISIBLE);
	}

	@Click(R.id.voteFourButton)
	public void onVoteFourClicked(View v) {
		sendVote(4);
		collapseDescription();
	}

	/**
	 * The top bar share action opens the same five-way chooser as onShareDialogClicked, but only
	 * on phones; on tablets it does nothing.
	 */
	@Override
	public void onFirstAction(TopBarView view) {
		if (!AppContext.tabletLayout) {
			Analytics.getInstance().trackEvent("Recipe", "Share", null, null);
			Document item = document;
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			// The item order must match the switch below: 0 mail, 1 Facebook, 2 Twitter, 3
			// Google+, 4 Pinterest.
			CharSequence[] items = {
					LottusseHelper.getTranslation("recipe", "share_mail"),
					LottusseHelper.getTranslation("recipe", "share_facebook"),
					LottusseHelper.getTranslation("recipe", "share_twitter"),
					LottusseHelper.getTranslation("recipe", "share_googleplus"),
					LottusseHelper.getTranslation("recipe", "share_pinterest") };
			builder.setTitle(LottusseHelper.getTranslation("sharing", "sharewith"));
			builder.setItems(items, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:
						prepareEmailShare();
						break;
					case 1:
						shareToFacebook();
						break;
					case 2:
						prepareTwitterShare();
						break;
					case 3:
						prepareGooglePlusShare();
						break;
					case 4:
						sharePinterest();
						break;
					}
				}

			});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * Builds the mail from translated templates. The subject gets the full title for [ITEM_NAME].
	 * The body gets the share URL, the title and both store links from the config content. The
	 * saved picture is attached, and the last argument is the translated sharing/email string.
	 */
	@UiThread
	public void sendEmailIntent(File shareFile) {
		ShareManager
				.shareEmailWithImageChooser(getActivity(),
						null,
						LottusseHelper
								.getTranslation("sharing", "emailTitle")
								.replace("[ITEM_NAME]", getRecipeTitle()),
						LottusseHelper.getTranslation("sharing", "emailBodyAndroid")
								.replace("[ITEM_URL]", getShareUrl())
								.replace("[ITEM_NAME]", getRecipeTitle())
								.replace(
										"[APPSTORE_URL]",
										Lottusse.getInstance().getSelectedStructuredContent("config")
												.getString("shareconfig", "appstoreurl"))
								.replace(
										"[GOOGLEPLAY_URL]",
										Lottusse.getInstance().getSelectedStructuredContent("config")
												.getString("shareconfig", "googleplayurl")),
						shareFile, // image
						LottusseHelper.getTranslation("sharing", "email"));
	}

	/**
	 * getBackground is null when showLoading never ran, hence the check. Afterwards the background
	 * is cleared and the overlay hidden.
	 */
	public void hideLoading() {
		AnimationDrawable loadingSpinnerAnimation = (AnimationDrawable) loadingSpinner
				.getBackground();
		if (loadingSpinnerAnimation != null) {
			loadingSpinnerAnimation.start();
		}
		loadingSpinner.setBackgroundDrawable(null);
		loadingOverlay.setVisibility(View.GONE);
	}

	@Click(R.id.voteThreeButton)
	public void onVoteThreeClicked(View v) {
		sendVote(3);
		collapseDescription();
	}

	/**
	 * The second top bar action does nothing on this screen.
	 */
	@Override
	public void onSecondAction(TopBarView view) {
	}

	/**
	 * Mail version of saveAndShareGooglePlus; it ends in sendEmailIntent or shareEmailLink and
	 * takes no image URL.
	 */
	@Background
	public void saveAndShareEmail(final File originalImageFile) {
		File sharedImageFile = new File(
				android.os.Environment
						.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES),
				"imagen.jpg");
		FileInputStream is = null;
		FileOutputStream os = null;

		try {
			// Save image
			if (originalImageFile.exists()) {
				is = new FileInputStream(originalImageFile);
				os = new FileOutputStream(sharedImageFile);

				IOUtils.copyStream(is, os);

				sendEmailIntent(sharedImageFile);
			} else {
				Bitmap bitmap = Utils.toBitmap(photo.getDrawable());
				if (bitmap != null) {
					os = new FileOutputStream(sharedImageFile);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);

					sendEmailIntent(sharedImageFile);
				} else {
					shareEmailLink();
				}

			}

		} catch (Exception err) {
			shareEmailLink();
			
		} finally {
			IOUtils.closeQuietly(is);
			IOUtils.closeQuietly(os);

			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}

	/**
	 * Requests the recipes listed under a recipe: four most-viewed ones for a recipe with no
	 * categories, its similar ones otherwise. A new view of this retained fragment asks again.
	 */
	public void requestSimilarRecipes() {
		// Documents that are not a Recipe request nothing, so the related section stays hidden. A
		// recipe with zero categories asks GetMostViewedRecipes for 4; one with any categories
		// passes itself to GetSimilarRecipes with the numbers 1 and 4.
		if (document instanceof Recipe) {
			Recipe r = (Recipe) document;
			if (r.getCategories().size() == 0) {
				interactorsMediator.execute(GetMostViewedRecipesActor.class, requestTag,
						new GetMostViewedRecipesRequest(4));
			} else {
				interactorsMediator.execute(GetSimilarRecipesActor.class, requestTag,
						new GetSimilarRecipesRequest(r, 1, 4));
			}
		}
	}

	/**
	 * Requests all the data related to a recipe.
	 */
	public void requestRecipeData() {

		// With a document already present, related recipes are requested and the document is
		// marked viewed. Without one, only the GetDocument request is made here: by id when it is
		// not -1, otherwise by slug.
		if (document != null) {
			requestSimilarRecipes();

			// Any document type, not only Recipe, is marked as viewed by its document id.
			interactorsMediator.execute(MarkRecipeAsViewedActor.class, requestTag,
					new MarkRecipeAsViewedRequest(document.getDocumentId()));
		} else {
			if (recipeId != -1) {
				interactorsMediator.execute(GetDocumentActor.class, requestTag,
						new GetDocumentRequest(recipeId));
			} else {
				interactorsMediator.execute(GetDocumentActor.class, requestTag,
						new GetDocumentRequest(recipeSlug));
			}

		}
	}

	@Click(R.id.voteTwoButton)
	public void onVoteTwoClicked(View v) {
		sendVote(2);
		collapseDescription();
	}

	@Override
	public void onMenu(TopBarView view) {
		ScreenNavigator.closeSlideMenu();
	}

	/**
	 * Tablet font setup. The second argument is passed to Fonts.applyTabletFont as is, and several
	 * values differ from the phone ones for the header views; for example, title gets 2 here and
	 * 23 in applySmallFonts. Only this variant recolours similarTitle.
	 */
	public void applyLargeFonts() {
		Fonts.applyTabletFont(title, 2);
		Fonts.applyTabletFont(subtitle, 3);
		Fonts.applyTabletFont(votesText, 6);
		Fonts.applyTabletFont(timeText, 4);
		Fonts.applyTabletFont(difficultyLabel, 5);
		Fonts.applyTabletFont(kcalLabel, 5);
		Fonts.applyTabletFont(kcalValue, 4);
		Fonts.applyTabletFont(ingredientsLabel, 27);
		Fonts.applyTabletFont(preparationLabel, 27);
		Fonts.applyTabletFont(nutritionLabel, 27);
		Fonts.applyTabletFont(nutritionAdviceLabel, 28);
		Fonts.applyTabletFont(instructionsList, 26);
		Fonts.applyTabletFont(cookingAdviceLabel, 28);
		Fonts.applyTabletFont(cookingAdviceList, 26);
		Fonts.applyTabletFont(kidsAdviceLabel, 28);
		Fonts.applyTabletFont(kidsAdviceList, 26);
		Fonts.applyTabletFont(videoAdviceLabel, 28);
		Fonts.applyTabletFont(videoAdviceList, 26);
		Fonts.applyTabletFont(similarTitle, 9);
		similarTitle.setTextColor(getResources().getColor(R.color.similar_title_text));
		Fonts.applyTabletFont(prepTimeText, 4);
	}

	@Click(R.id.voteOneButton)
	public void onVoteOneClicked(View v) {
		sendVote(1);
		collapseDescription();
	}

	/**
	 * Phone font setup. Unlike the tablet variant, it turns prepTimeText white and leaves
	 * similarTitle's colour alone.
	 */
	public void applySmallFonts() {
		Fonts.applyFont(title, 23);
		Fonts.applyFont(subtitle, 24);
		Fonts.applyFont(votesText, 6);
		Fonts.applyFont(timeText, 25);
		Fonts.applyFont(difficultyLabel, 26);
		Fonts.applyFont(kcalLabel, 26);
		Fonts.applyFont(kcalValue, 25);
		Fonts.applyFont(ingredientsLabel, 27);
		Fonts.applyFont(preparationLabel, 27);
		Fonts.applyFont(nutritionLabel, 27);
		Fonts.applyFont(nutritionAdviceLabel, 28);
		Fonts.applyFont(instructionsList, 26);
		Fonts.applyFont(cookingAdviceLabel, 28);
		Fonts.applyFont(cookingAdviceList, 26);
		Fonts.applyFont(kidsAdviceLabel, 28);
		Fonts.applyFont(kidsAdviceList, 26);
		Fonts.applyFont(videoAdviceLabel, 28);
		Fonts.applyFont(videoAdviceList, 26);
		Fonts.applyFont(similarTitle, 9);
		Fonts.applyFont(prepTimeText, 18);
		prepTimeText.setTextColor(Color.WHITE);
	}

	/**
	 * The analytics event names the action about to happen, so a current favourite logs
	 * UncheckAsFavorite. The request carries the negated flag: true sends false, and false sends
	 * true. With document null, only CheckAsFavorite is logged and no request is made.
	 */
	@Click(R.id.favoriteButton)
	public void onFavoriteClicked(View v) {
		if (document != null && document.getFavorite()) {
			Analytics.getInstance().trackEvent("Recipe", "UncheckAsFavorite", null, null);
		} else {
			Analytics.getInstance().trackEvent("Recipe", "CheckAsFavorite", null, null);
		}
		if (interactorsMediator != null && document != null) {
			interactorsMediator.execute(ToggleFavoriteActor.class, requestTag,
					new ToggleFavoriteRequest(document.getDocumentId(), !document.getFavorite()));
		}
	}

	/**
	 * Adds one listener per collapsible view, and each removes itself on its first call, so it
	 * runs once per view tree. It stores the list's laid-out height as that section's offset. If
	 * the layout gave the view a fixed positive height, it then collapses it to GONE with height 0
	 * and a down arrow, so the section starts closed with a known open height. WRAP_CONTENT is -2
	 * and MATCH_PARENT is -1, so a view with either stays open.
	 */
	public void addLayoutListeners() {

		descriptionPanel.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// removeGlobalOnLayoutListener is the deprecated name of the removal call, hence
				// the @SuppressWarnings.
				descriptionPanel.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				if (descriptionPanel.getLayoutParams().height > 0) {
					descriptionPanel.setVisibility(View.GONE);

					ViewGroup.LayoutParams params = descriptionPanel.getLayoutParams();
					params.height = 0;
					descriptionPanel.setLayoutParams(params);
				}
			}
		});

		ingredientsList.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				ingredientsList.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				// getHeight is 0 before layout, so the wide tile packing, which reads tile
				// heights, starts here once the first layout pass has run. It runs only on tablets
				// and only while wideLayout is false.
				ingredientsOffset = ingredientsList.getHeight();
				if (!wideLayout && AppContext.tabletLayout)
					layoutWideTiles();
				if (ingredientsList.getLayoutParams().height > 0) {
					ingredientsList.setVisibility(View.GONE);

					ViewGroup.LayoutParams params = ingredientsList.getLayoutParams();
					params.height = 0;
					ingredientsList.setLayoutParams(params);

					ingredientsArrow.setImageResource(R.drawable.down_arrow_dark);
				}
			}
		});

		preparationList.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				preparationList.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				preparationOffset = preparationList.getHeight();
				if (preparationList.getLayoutParams().height > 0) {
					preparationList.setVisibility(View.GONE);

					ViewGroup.LayoutParams params = preparationList.getLayoutParams();
					params.height = 0;
					preparationList.setLayoutParams(params);

					preparationArrow.setImageResource(R.drawable.down_arrow_dark);
				}
			}
		});

		nutritionList.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				nutritionList.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				nutritionOffset = nutritionList.getHeight();
				if (nutritionList.getLayoutParams().height > 0) {
					nutritionList.setVisibility(View.GONE);

					ViewGroup.LayoutParams params = nutritionList.getLayoutParams();
					params.height = 0;
					nutritionList.setLayoutParams(params);

					nutritionArrow.setImageResource(R.drawable.down_arrow_dark);
				}
			}

		});

		instructionsList.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				instructionsList.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				instructionsOffset = instructionsList.getHeight();
				if (instructionsList.getLayoutParams().height > 0) {
					instructionsList.setVisibility(View.GONE);

					ViewGroup.LayoutParams params = instructionsList.getLayoutParams();
					params.height = 0;
					instructionsList.setLayoutParams(params);

					// The instructions, cooking, kids and video sections use the plain arrow
					// drawables; ingredients, preparation and nutrition use the dark ones.
					instructionsArrow.setImageResource(R.drawable.down_arrow);
				}
			}

		});

		cookingAdviceList.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				cookingAdviceList.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				cookingAdviceOffset = cookingAdviceList.getHeight();
				if (cookingAdviceList.getLayoutParams().height > 0) {
					cookingAdviceList.setVisibility(View.GONE);

					ViewGroup.LayoutParams params = cookingAdviceList.getLayoutParams();
					params.height = 0;
					cookingAdviceList.setLayoutParams(params);

					cookingAdviceArrow
							.setImageResource(R.drawable.down_arrow);
				}
			}

		});

		kidsAdviceList.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				kidsAdviceList.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				kidsAdviceOffset = kidsAdviceList.getHeight();
				if (kidsAdviceList.getLayoutParams().height > 0) {
					kidsAdviceList.setVisibility(View.GONE);

					ViewGroup.LayoutParams params = kidsAdviceList.getLayoutParams();
					params.height = 0;
					kidsAdviceList.setLayoutParams(params);

					kidsAdviceArrow.setImageResource(R.drawable.down_arrow);
				}
			}

		});

		videoAdviceList.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				videoAdviceList.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				videoAdviceOffset = videoAdviceList.getHeight();
				if (videoAdviceList.getLayoutParams().height > 0) {
					videoAdviceList.setVisibility(View.GONE);

					ViewGroup.LayoutParams params = videoAdviceList.getLayoutParams();
					params.height = 0;
					videoAdviceList.setLayoutParams(params);

					videoAdviceArrow.setImageResource(R.drawable.down_arrow);
				}
			}

		});
	}

	/**
	 * Video documents play through playVideo. Other documents open the full-size image screen on
	 * phones and do nothing on tablets.
	 */
	@Click(R.id.photo)
	public void onMediaClicked(View v) {

		wideLayout = false;

		if (document instanceof VideoTrick || document instanceof VideoRecipe) {
			playVideo();
		} else {
			if (!AppContext.tabletLayout) {
				ScreenNavigator.showRecipeDetailImage(getActivity(), document);
			}
		}

	}

	/**
	 * Sets every translated label. It runs from initViews and whenever the translation listener
	 * registered there is notified. Nothing is set while document is null. The vote text uses the
	 * singular key only for exactly one rating: count 1 uses "vote" with %s1 replaced by "1",
	 * while 0 or 7 use "votes".
	 */
	@Override
	public void refreshTranslation() {
		if (document != null) {

			// Load recipe data

			if (document.getRatingCount() == 1) {
				votesText.setText(LottusseHelper.getTranslation("recipe", "vote")
						.replace("%s1", String.valueOf(document.getRatingCount())));
			} else {
				votesText.setText(LottusseHelper.getTranslation("recipe", "votes")
						.replace("%s1", String.valueOf(document.getRatingCount())));
			}

			difficultyLabel.setText(LottusseHelper.getTranslation("recipe", "difficulty"));
			kcalLabel.setText(LottusseHelper.getTranslation("recipe", "kcal"));

			ingredientsLabel.setText(LottusseHelper.getTranslation("recipe", "ingredients"));
			// Recipes title this section as preparation, and other documents as description.
			if (document instanceof Recipe)
				preparationLabel.setText(LottusseHelper.getTranslation("recipe",
						"preparation"));
			else
				preparationLabel.setText(LottusseHelper.getTranslation("recipe",
						"description"));
			nutritionLabel.setText(LottusseHelper.getTranslation("recipe",
					"nutritioninfo"));
			nutritionAdviceLabel.setText(LottusseHelper.getTranslation("recipe",
					"nutritionadvice"));
			cookingAdviceLabel.setText(LottusseHelper.getTranslation("recipe",
					"cookingadvice"));
			kidsAdviceLabel.setText(LottusseHelper.getTranslation("recipe",
					"kidsadvice"));
			videoAdviceLabel.setText(LottusseHelper.getTranslation("recipe",
					"videoadvice"));

			// Similar recipes

			similarTitle.setText(LottusseHelper.getTranslation("recipe",
					"similarrecipes"));
		}
	}

	@Click(R.id.playButton)
	public void onPlayVideoClicked(View v) {
		playVideo();
	}

	/**
	 * Packs the tiles into two columns, each half the screen width in pixels, always adding the
	 * next tile to the shorter column. Tiles one and two open the left and right columns, and top
	 * and bottom track the left and right column heights. A tie goes right because the test is top
	 * < bottom. It reads getHeight, so it must run after layout.
	 */
	public void layoutWideTiles() {

		wideLayout = true;
		// The width comes from the application's resources rather than the fragment's view, so it
		// is the full display width.
		int halfWidth = appContext.getApplicationContext().getResources()
				.getDisplayMetrics().widthPixels / 2;
		float scale = getResources().getDisplayMetrics().density;
		// 8 dp and 10 dp rounded to pixels. At density 2.0, padding is 16 px and paddingSmall 20
		// px, so the doubled values are 32 and 40.
		int padding = (int) (8 * scale + 0.5f);
		int paddingSmall = (int) (scale * 10 + 0.5f);
		int paddingTwoTimes = padding * 2;
		int paddingSmallDouble = paddingSmall * 2;

		// =========== TILE ONE ============

		// Layout
		ViewGroup.LayoutParams tileOneParams = tileOne.getLayoutParams();
		tileOneParams.width = halfWidth;
		// Left tiles get paddingSmallDouble on the outer edge and paddingSmall on the inner edge,
		// right tiles the mirror image, so the gap between the columns is two paddingSmall wide.
		tileOne.setPadding(paddingSmallDouble, paddingTwoTimes, paddingSmall,
				0);
		tileOne.setLayoutParams(tileOneParams);
		tileOneColumn = 0;

		int top;

		// =========== ROW 1, COLUMN 2 ============

		// Layout
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.width = halfWidth;
		params.addRule(RelativeLayout.RIGHT_OF, tileOne.getId());
		params.addRule(RelativeLayout.ALIGN_TOP, tileOne.getId());
		tileTwo.setPadding(paddingSmall, paddingTwoTimes, paddingSmallDouble,
				0);
		tileTwo.setLayoutParams(params);
		tileTwoColumn = 1;
		// For example, tile one at 400 px and tile two at 300 px give top 400 and bottom 300. Tile
		// three then goes right, since 400 < 300 is false, and bottom becomes 300 + padding + its
		// height.
		top = tileOne.getHeight();
		int bottom = tileTwo.getHeight();

		// Next anchors
		leftAnchorId = tileOne.getId();
		rightAnchorId = tileTwo.getId();

		// =========== ROW 2 ============

		// Tile 3

		if (top < bottom) {
			// Layout
			params = (RelativeLayout.LayoutParams) tileThree.getLayoutParams();
			params.width = halfWidth;
			// A left tile needs only BELOW its column's anchor.
			params.addRule(RelativeLayout.BELOW, leftAnchorId);
			tileThree.setPadding(paddingSmallDouble, padding, paddingSmall, 0);
			tileThree.setLayoutParams(params);
			// Each placed tile adds its height plus the padding gap to its column's count and
			// becomes that column's anchor.
			top += padding + tileThree.getHeight();
			leftAnchorId = tileThree.getId();
			tileThreeColumn = 0;
		} else {
			// Layout
			params = (RelativeLayout.LayoutParams) tileThree.getLayoutParams();
			params.width = halfWidth;
			// A right tile also needs RIGHT_OF the current left anchor to sit in the second
			// column.
			params.addRule(RelativeLayout.BELOW, rightAnchorId);
			params.addRule(RelativeLayout.RIGHT_OF, leftAnchorId);
			tileThree.setPadding(paddingSmall, padding, paddingSmallDouble, 0);
			tileThree.setLayoutParams(params);
			bottom += padding + tileThree.getHeight();
			rightAnchorId = tileThree.getId();
			tileThreeColumn = 1;
		}

		// Tile 4

		if (top < bottom) {
			// Layout
			params = (RelativeLayout.LayoutParams) tileFour.getLayoutParams();
			// Tiles four to eight repeat the same choice, so each goes under whichever column is
			// shorter once the tiles before it are placed.
			params.width = halfWidth;
			params.addRule(RelativeLayout.BELOW, leftAnchorId);
			tileFour.setPadding(paddingSmallDouble, padding, paddingSmall, 0);
			tileFour.setLayoutParams(params);
			top += padding + tileFour.getHeight();
			leftAnchorId = tileFour.getId();
			tileFourColumn = 0;
		} else {
			// Layout
			params = (RelativeLayout.LayoutParams) tileFour.getLayoutParams();
			params.width = halfWidth;
			params.addRule(RelativeLayout.BELOW, rightAnchorId);
			params.addRule(RelativeLayout.RIGHT_OF, leftAnchorId);
			tileFour.setPadding(paddingSmall, padding, paddingSmallDouble, 0);
			tileFour.setLayoutParams(params);
			bottom += padding + tileFour.getHeight();
			rightAnchorId = tileFour.getId();
			tileFourColumn = 1;
		}

		// ==========================

		if (top < bottom) {
			// Layout
			params = (RelativeLayout.LayoutParams) tileFive.getLayoutParams();
			params.width = halfWidth;
			params.addRule(RelativeLayout.BELOW, leftAnchorId);
			tileFive.setPadding(paddingSmallDouble, padding, paddingSmall, 0);
			tileFive.setLayoutParams(params);
			top += padding + tileFive.getHeight();
			leftAnchorId = tileFive.getId();
			tileFiveColumn = 0;
		} else {
			// Layout
			params = (RelativeLayout.LayoutParams) tileFive.getLayoutParams();
			params.width = halfWidth;
			params.addRule(RelativeLayout.BELOW, rightAnchorId);
			params.addRule(RelativeLayout.RIGHT_OF, leftAnchorId);
			tileFive.setPadding(paddingSmall, padding, paddingSmallDouble, 0);
			tileFive.setLayoutParams(params);
			bottom += padding + tileFive.getHeight();
			rightAnchorId = tileFive.getId();
			tileFiveColumn = 1;
		}

		// ==========================

		if (top < bottom) {
			// Layout
			params = (RelativeLayout.LayoutParams) tileSix.getLayoutParams();
			params.width = halfWidth;
			params.addRule(RelativeLayout.BELOW, leftAnchorId);
			tileSix.setPadding(paddingSmallDouble, padding, paddingSmall, 0);
			tileSix.setLayoutParams(params);
			top += padding + tileSix.getHeight();
			leftAnchorId = tileSix.getId();
			tileSixColumn = 0;
		} else {
			// Layout
			params = (RelativeLayout.LayoutParams) tileSix.getLayoutParams();
			params.width = halfWidth;
			params.addRule(RelativeLayout.BELOW, rightAnchorId);
			params.addRule(RelativeLayout.RIGHT_OF, leftAnchorId);
			tileSix.setPadding(paddingSmall, padding, paddingSmallDouble, 0);
			tileSix.setLayoutParams(params);
			bottom += padding + tileSix.getHeight();
			rightAnchorId = tileSix.getId();
			tileSixColumn = 1;
		}

		// ==========================

		if (top < bottom) {
			// Layout
			params = (RelativeLayout.LayoutParams) tileSeven.getLayoutParams();
			params.width = halfWidth;
			params.addRule(RelativeLayout.BELOW, leftAnchorId);
			tileSeven.setPadding(paddingSmallDouble, padding, paddingSmall, 0);
			tileSeven.setLayoutParams(params);
			top += padding + tileSeven.getHeight();
			leftAnchorId = tileSeven.getId();
			tileSevenColumn = 0;
		} else {
			// Layout
			params = (RelativeLayout.LayoutParams) tileSeven.getLayoutParams();
			params.width = halfWidth;
			params.addRule(RelativeLayout.BELOW, rightAnchorId);
			params.addRule(RelativeLayout.RIGHT_OF, leftAnchorId);
			tileSeven.setPadding(paddingSmall, padding, paddingSmallDouble, 0);
			tileSeven.setLayoutParams(params);
			bottom += padding + tileSeven.getHeight();
			rightAnchorId = tileSeven.getId();
			tileSevenColumn = 1;
		}

		// ==========================

		if (top < bottom) {
			// Layout
			params = (RelativeLayout.LayoutParams) tileEight.getLayoutParams();
			params.width = halfWidth;
			params.addRule(RelativeLayout.BELOW, leftAnchorId);
			tileEight.setPadding(paddingSmallDouble, padding, paddingSmall, 0);
			tileEight.setLayoutParams(params);
			top += padding + tileEight.getHeight();
			leftAnchorId = tileEight.getId();
			tileEightColumn = 0;
		} else {
			// Layout
			params = (RelativeLayout.LayoutParams) tileEight.getLayoutParams();
			params.width = halfWidth;
			params.addRule(RelativeLayout.BELOW, rightAnchorId);
			params.addRule(RelativeLayout.RIGHT_OF, leftAnchorId);
			tileEight.setPadding(paddingSmall, padding, paddingSmallDouble, 0);
			tileEight.setLayoutParams(params);
			bottom += padding + tileEight.getHeight();
			rightAnchorId = tileEight.getId();
			tileEightColumn = 1;
		}
	}

	/**
	 * Phones only; an open list is one whose height param is not 0. On collapse, the arrow turns
	 * down, the list slides up, the indicator fades and is then hidden, and tiles two to seven
	 * plus the related section, where not GONE, slide up by ingredientsOffset. On expand, the
	 * height returns to WRAP_CONTENT before the animations start so the layout grows, and the
	 * views below, tileEight included, slide down from their old place.
	 */
	@Click(R.id.headerIngredients)
	public void onIngredientsToggleClicked(View v) {
		if (!AppContext.tabletLayout) {

			if (ingredientsList.getLayoutParams().height != 0) {
				ingredientsArrow
						.setImageResource(R.drawable.down_arrow_dark);
				Animation collapseAnimation = createCollapseAnimation();
				collapseAnimation
						.setAnimationListener(new AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								// The list is hidden with height 0 only now, after the slide, so
								// it keeps its space while it moves.
								ingredientsList.setVisibility(View.GONE);
								ViewGroup.LayoutParams params = ingredientsList
										.getLayoutParams();
								params.height = 0;
								ingredientsList.setLayoutParams(params);
							}
						});

				Animation indicatorFadeout = createFadeAnimation();
				indicatorFadeout.setAnimationListener(new AnimationListener() {

					public void onAnimationStart(Animation animation) {
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationEnd(Animation animation) {
						ingredientsIndicator.setVisibility(View.GONE);

						ViewGroup.LayoutParams params = ingredientsIndicator
								.getLayoutParams();
						params.height = 0;
						ingredientsIndicator.setLayoutParams(params);
					}

				});

				ingredientsList.startAnimation(collapseAnimation);
				ingredientsIndicator.startAnimation(indicatorFadeout);

				Animation anim = createMoveUpAnimation(ingredientsOffset);
				// GONE views take no space and are left still. One animation instance drives all
				// the moving views, so they move in step.
				if (tileTwo.getVisibility() != View.GONE)
					tileTwo.startAnimation(anim);
				if (tileThree.getVisibility() != View.GONE)
					tileThree.startAnimation(anim);
				if (tileFour.getVisibility() != View.GONE)
					tileFour.startAnimation(anim);
				if (tileFive.getVisibility() != View.GONE)
					tileFive.startAnimation(anim);
				if (tileSix.getVisibility() != View.GONE)
					tileSix.startAnimation(anim);
				if (tileSeven.getVisibility() != View.GONE)
					tileSeven.startAnimation(anim);
				if (similarSection.getVisibility() != View.GONE)
					similarSection.startAnimation(anim);
				if (similarList.getVisibility() != View.GONE)
					similarList.startAnimation(anim);
			} else {
				ingredientsArrow.setImageResource(R.drawable.up_arrow_dark);
				ingredientsList.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams params = ingredientsList
						.getLayoutParams();
				// Set before the animations, so the next layout already reserves the list's full
				// height.
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				ingredientsList.setLayoutParams(params);
				Animation expandAnimation = createExpandAnimation();
				Animation indicatorFadeout = createFadeAnimation();
				ingredientsList.startAnimation(expandAnimation);
				ingredientsIndicator.startAnimation(indicatorFadeout);

				Animation anim = createMoveDownAnimation(ingredientsOffset);
				if (tileTwo.getVisibility() != View.GONE)
					tileTwo.startAnimation(anim);
				if (tileThree.getVisibility() != View.GONE)
					tileThree.startAnimation(anim);
				if (tileFour.getVisibility() != View.GONE)
					tileFour.startAnimation(anim);
				if (tileFive.getVisibility() != View.GONE)
					tileFive.startAnimation(anim);
				if (tileSix.getVisibility() != View.GONE)
					tileSix.startAnimation(anim);
				if (tileSeven.getVisibility() != View.GONE)
					tileSeven.startAnimation(anim);
				// @ViewById leaves the field null when the layout has no view with that id, and
				// this check allows for that.
				if (tileEight != null && tileEight.getVisibility() != View.GONE) {
					tileEight.startAnimation(anim);
				}
				if (similarSection.getVisibility() != View.GONE)
					similarSection.startAnimation(anim);
				if (similarList.getVisibility() != View.GONE)
					similarList.startAnimation(anim);
			}
		}
	}

	/**
	 * Tablet configuration-change handler. Only widths change, to half the new screen width; for
	 * example, 1280 px wide gives 640 px tiles. The rules and columns from layoutWideTiles stay as
	 * they were.
	 */
	public void resizeTiles() {

		wideLayout = true;
		int halfWidth = appContext.getApplicationContext().getResources()
				.getDisplayMetrics().widthPixels / 2;

		ViewGroup.LayoutParams params;

		// Tile 1
		params = tileOne.getLayoutParams();
		params.width = halfWidth;
		tileOne.setLayoutParams(params);

		// Tile 2
		params = tileTwo.getLayoutParams();
		params.width = halfWidth;
		tileTwo.setLayoutParams(params);

		// Tile 3
		params = (RelativeLayout.LayoutParams) tileThree.getLayoutParams();
		params.width = halfWidth;
		tileThree.setLayoutParams(params);

		// Tile 4
		params = (RelativeLayout.LayoutParams) tileFour.getLayoutParams();
		params.width = halfWidth;
		tileFour.setLayoutParams(params);

		// Tile 5
		params = (RelativeLayout.LayoutParams) tileFive.getLayoutParams();
		params.width = halfWidth;
		tileFive.setLayoutParams(params);

		// Tile 6
		params = (RelativeLayout.LayoutParams) tileSix.getLayoutParams();
		params.width = halfWidth;
		tileSix.setLayoutParams(params);

		// Tile 7
		params = (RelativeLayout.LayoutParams) tileSeven.getLayoutParams();
		params.width = halfWidth;
		tileSeven.setLayoutParams(params);

		// Tile 8
		params = (RelativeLayout.LayoutParams) tileEight.getLayoutParams();
		params.width = halfWidth;
		tileEight.setLayoutParams(params);
	}

	/**
	 * Same flow as onIngredientsToggleClicked for the preparation list. It moves tiles three to
	 * seven and the related section, plus tileEight on expand.
	 */
	@Click(R.id.headerPreparation)
	public void onPreparationToggleClicked(View v) {
		if (!AppContext.tabletLayout) {

			if (preparationList.getLayoutParams().height != 0) {
				preparationArrow
						.setImageResource(R.drawable.down_arrow_dark);
				Animation collapseAnimation = createCollapseAnimation();
				collapseAnimation
						.setAnimationListener(new AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								preparationList.setVisibility(View.GONE);
								ViewGroup.LayoutParams params = preparationList
										.getLayoutParams();
								params.height = 0;
								preparationList.setLayoutParams(params);
							}
						});

				Animation indicatorFadeout = createFadeAnimation();
				indicatorFadeout.setAnimationListener(new AnimationListener() {

					public void onAnimationStart(Animation animation) {
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationEnd(Animation animation) {
						preparationIndicator.setVisibility(View.GONE);

						ViewGroup.LayoutParams params = preparationIndicator
								.getLayoutParams();
						params.height = 0;
						preparationIndicator.setLayoutParams(params);
					}

				});

				preparationList.startAnimation(collapseAnimation);
				preparationIndicator.startAnimation(indicatorFadeout);

				Animation anim = createMoveUpAnimation(preparationOffset);
				if (tileThree.getVisibility() != View.GONE)
					tileThree.startAnimation(anim);
				if (tileFour.getVisibility() != View.GONE)
					tileFour.startAnimation(anim);
				if (tileFive.getVisibility() != View.GONE)
					tileFive.startAnimation(anim);
				if (tileSix.getVisibility() != View.GONE)
					tileSix.startAnimation(anim);
				if (tileSeven.getVisibility() != View.GONE)
					tileSeven.startAnimation(anim);
				if (similarSection.getVisibility() != View.GONE)
					similarSection.startAnimation(anim);
				if (similarList.getVisibility() != View.GONE)
					similarList.startAnimation(anim);
			} else {
				preparationArrow.setImageResource(R.drawable.up_arrow_dark);
				preparationList.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams params = preparationList
						.getLayoutParams();
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				preparationList.setLayoutParams(params);
				Animation expandAnimation = createExpandAnimation();
				Animation indicatorFadeout = createFadeAnimation();
				preparationList.startAnimation(expandAnimation);
				preparationIndicator.startAnimation(indicatorFadeout);

				Animation anim = createMoveDownAnimation(preparationOffset);
				if (tileThree.getVisibility() != View.GONE)
					tileThree.startAnimation(anim);
				if (tileFour.getVisibility() != View.GONE)
					tileFour.startAnimation(anim);
				if (tileFive.getVisibility() != View.GONE)
					tileFive.startAnimation(anim);
				if (tileSix.getVisibility() != View.GONE)
					tileSix.startAnimation(anim);
				if (tileSeven.getVisibility() != View.GONE)
					tileSeven.startAnimation(anim);
				if (tileEight != null && tileEight.getVisibility() != View.GONE) {
					tileEight.startAnimation(anim);
				}
				if (similarSection.getVisibility() != View.GONE)
					similarSection.startAnimation(anim);
				if (similarList.getVisibility() != View.GONE)
					similarList.startAnimation(anim);
			}
		}
	}

	/**
	 * Fills the screen from document. The related section starts hidden here and only
	 * showSimilarRecipes shows it again; with document null, nothing else changes. first is the
	 * line-break flag for the video advice loop alone.
	 */
	public void bindRecipe() {
		int first = 1;
		similarSection.setVisibility(View.GONE);
		similarList.setVisibility(View.GONE);

		if (document != null) {

			title.setText(document.getTitle());
			subtitle.setText(document.getSubtitle());

			// The photo is loaded on the first pre-draw, once its size is known.
			photo.getViewTreeObserver().addOnPreDrawListener(new RecipeDetailFragment$9(this));

			// Load ratings
			updateVoteStars();
			updateFavoriteIcon();

			// Load media
			playButton.setVisibility(View.GONE);
			// Both video types show the play button and set videoUrl; other documents keep the
			// button hidden.
			if (document instanceof VideoTrick) {
				VideoTrick video = (VideoTrick) document;
				playButton.setVisibility(View.VISIBLE);
				videoUrl = video.getVideoUrl();
			} else if (document instanceof VideoRecipe) {
				VideoRecipe video = (VideoRecipe) document;
				playButton.setVisibility(View.VISIBLE);
				videoUrl = video.getVideoUrl();
			}

			if (document instanceof Recipe) {
				Recipe item = (Recipe) document;

				// A null or empty cooking time leaves timeText unchanged.
				if (item.getCookingTime() != null && item.getCookingTime().length() != 0) {
					timeIcon.setVisibility(View.VISIBLE);
					timeText.setText(item.getCookingTime());
				}

				// Use difficulty icon
				switch (item.getDifficulty()) {

					// Difficulty counts from 0: 0 shows level 1, 1 shows level 2 and 2 shows level
					// 3. Any other value, such as -1 or 3, hides both icon and label.
					case 0:
						difficultyIcon.setVisibility(View.VISIBLE);
						difficultyLabel.setVisibility(View.VISIBLE);
						difficultyIcon.setImageResource(R.drawable.difficult_level_1);
						break;

					case 1:
						difficultyIcon.setVisibility(View.VISIBLE);
						difficultyLabel.setVisibility(View.VISIBLE);
						difficultyIcon.setImageResource(R.drawable.difficult_level_2);
						break;

					case 2:
						difficultyIcon.setVisibility(View.VISIBLE);
						difficultyLabel.setVisibility(View.VISIBLE);
						difficultyIcon.setImageResource(R.drawable.difficult_level_3);
						break;

					default:
						difficultyIcon.setVisibility(View.GONE);
						difficultyLabel.setVisibility(View.GONE);
						break;
				}

				// A calorie count of 0 hides the kcal pair. Any other value is shown as-is, and
				// the same number is used in the energy line of the nutrition list.
				if (item.getCalories() != 0) {
					kcalValue.setVisibility(View.VISIBLE);
					kcalLabel.setVisibility(View.VISIBLE);
					kcalValue.setText(String.valueOf(item.getCalories()));
				} else {
					kcalValue.setVisibility(View.GONE);
					kcalLabel.setVisibility(View.GONE);
				}
				
				// Only null hides the pair, so an empty rations string shows the icon beside empty
				// text.
				if (item.getRations() != null) {
					prepTimeText.setVisibility(View.VISIBLE);
					prepTimeIcon.setVisibility(View.VISIBLE);
					prepTimeText.setText(item.getRations());
				} else {
					prepTimeText.setVisibility(View.GONE);
					prepTimeIcon.setVisibility(View.GONE);
				}

				// 1. Load ingredients
				ingredientsList.removeAllViews();
				for (RecipeIngredient ingredient : item.getIngredients()) {
					// Inflated with no parent, so the row receives default layout params when
					// added to the list.
					LinearLayout container = (LinearLayout) getActivity()
							.getLayoutInflater().inflate(R.layout.ingredient_item,
									null, false);

					TextView quantity = (TextView) container
							.findViewById(R.id.quantity);
					TextView name = (TextView) container.findViewById(R.id.name);

					// Ingredient rows use applyFont on tablets too.
					Fonts.applyFont(quantity, 25);
					Fonts.applyFont(name, 26);

					quantity.setText(ingredient.getQuantity());
					name.setText(ingredient.getName());

					ingredientsList.addView(container);
				}

				// 2. Load preparation
				preparationList.removeAllViews();
				TextView description = (TextView) getActivity()
						.getLayoutInflater()
						.inflate(R.layout.simple_text_item, null, false);
				Fonts.applyFont(description, 26);
				// getDescription must be non-null here. An empty description hides tileTwo and
				// leaves preparationList empty.
				if (document.getDescription().length() != 0) {
					description.setText(document.getDescription());
					preparationList.addView(description);
				} else {
					tileTwo.setVisibility(View.GONE);
				}

				// 3. Load nutrition
				nutritionList.removeAllViews();
				TextView energyValue = (TextView) getActivity()
						.getLayoutInflater()
						.inflate(R.layout.simple_text_item, null, false);
				Fonts.applyFont(energyValue, 26);
				// The energy line is always added, so a recipe with 0 calories lists 0 kcal here
				// even though its kcal pair is hidden.
				energyValue.setText(LottusseHelper.getTranslation("recipe", "energyvalue")
						+ ": "
						+ item.getCalories()
						+ " "
						+ LottusseHelper.getTranslation("recipe",
								"unit_kcal"));
				nutritionList.addView(energyValue);

				// Each nutrient line appears only for a non-null, non-empty value. For example,
				// fat "12" gives the translated fat label, ": 12 " and the grams unit; the value
				// is shown exactly as stored.
				if (item.getCarbohydratesContent() != null && item.getCarbohydratesContent().length() > 0) {
					TextView carbohydrate = (TextView) getActivity()
							.getLayoutInflater()
							.inflate(R.layout.simple_text_item, null, false);
					Fonts.applyFont(carbohydrate, 26);
					carbohydrate
							.setText(LottusseHelper.getTranslation("recipe",
									"carbohydrates")
									+ ": "
									+ item.getCarbohydratesContent()
									+ " "
									+ LottusseHelper.getTranslation("recipe",
											"unit_grams"));
					nutritionList.addView(carbohydrate);
				}
				if (item.getFatContent() != null && item.getFatContent().length() > 0) {
					TextView fat = (TextView) getActivity()
							.getLayoutInflater()
							.inflate(R.layout.simple_text_item, null, false);
					Fonts.applyFont(fat, 26);
					fat.setText(LottusseHelper.getTranslation("recipe", "fat")
							+ ": " + item.getFatContent() + " "
							+ LottusseHelper.getTranslation("recipe", "unit_grams"));
					nutritionList.addView(fat);
				}
				if (item.getSaturatedFatContent() != null && item.getSaturatedFatContent().length() > 0) {
					TextView saturatedFat = (TextView) getActivity()
							.getLayoutInflater()
							.inflate(R.layout.simple_text_item, null, false);
					Fonts.applyFont(saturatedFat, 26);
					saturatedFat.setText(LottusseHelper.getTranslation("recipe", "saturatedfat")
							+ ": "
							+ item.getSaturatedFatContent()
							+ " "
							+ LottusseHelper.getTranslation("recipe", "unit_grams"));
					nutritionList.addView(saturatedFat);
				}
				if (item.getProteinContent() != null && item.getProteinContent().length() > 0) {
					TextView protein = (TextView) getActivity()
							.getLayoutInflater()
							.inflate(R.layout.simple_text_item, null, false);
					Fonts.applyFont(protein, 26);
					protein.setText(LottusseHelper.getTranslation("recipe", "protein")
							+ ": " + item.getProteinContent() + " "
							+ LottusseHelper.getTranslation("recipe", "unit_grams"));
					nutritionList.addView(protein);
				}
				if (item.getFiberContent() != null && item.getFiberContent().length() > 0) {
					TextView fiber = (TextView) getActivity()
							.getLayoutInflater()
							.inflate(R.layout.simple_text_item, null, false);
					Fonts.applyFont(fiber, 26);
					fiber.setText(LottusseHelper.getTranslation("recipe", "fiber")
							+ ": " + item.getFiberContent() + " "
							+ LottusseHelper.getTranslation("recipe", "unit_grams"));
					nutritionList.addView(fiber);
				}
				if (item.getSugarContent() != null && item.getSugarContent().length() > 0) {
					TextView sugar = (TextView) getActivity()
							.getLayoutInflater()
							.inflate(R.layout.simple_text_item, null, false);
					Fonts.applyFont(sugar, 26);
					sugar.setText(LottusseHelper.getTranslation("recipe", "sugar")
							+ ": " + item.getSugarContent() + " "
							+ LottusseHelper.getTranslation("recipe", "unit_grams"));
					nutritionList.addView(sugar);
				}
				if (item.getSaltContent() != null && item.getSaltContent().length() > 0) {
					TextView salt = (TextView) getActivity()
							.getLayoutInflater()
							.inflate(R.layout.simple_text_item, null, false);
					Fonts.applyFont(salt, 26);
					salt.setText(LottusseHelper.getTranslation("recipe", "salt")
							+ ": " + item.getSaltContent() + " "
							+ LottusseHelper.getTranslation("recipe", "unit_grams"));
					nutritionList.addView(salt);
				}

				// 4. Load advices
				if (item.getNutritionAdvice().size() > 0) {
					// Advice entries are joined with newlines, so ["a","b"] gives "a\nb". The tile
					// is hidden when the list is empty or the joined text is empty, as with a list
					// holding one empty string.
					StringBuilder sb = new StringBuilder();
					int firstTip = 1;
					for (String advice : item.getNutritionAdvice()) {
						// firstTip is 1 only before the first entry, so no newline precedes it.
						if (firstTip == 0)
							sb.append('\n');
						sb.append(advice);
						firstTip = 0;
					}

					if (sb.length() > 0) {
						instructionsList.setText(sb.toString());
					} else {
						tileFour.setVisibility(View.GONE);
					}
				} else {
					tileFour.setVisibility(View.GONE);
				}

				// 5. Load more advices, skipping the one already shown first
				if (item.getCookingAdvice().size() > 0) {
					// tileFive holds the cooking advice and is hidden by the same two rules as
					// tileFour.
					StringBuilder sb = new StringBuilder();
					int firstStep = 1;
					for (String advice : item.getCookingAdvice()) {
						// Only entries equal to the first nutrition advice are skipped. Nutrition
						// ["x","y"] with cooking ["x","z"] gives "z"; if every entry is skipped,
						// the tile is hidden.
						if (item.getNutritionAdvice().size() != 0 && advice.equals(item.getNutritionAdvice().get(0))) {
							continue;
						}
						if (firstStep == 0)
							sb.append('\n');
						sb.append(advice);
						firstStep = 0;
					}

					if (sb.length() > 0) {
						cookingAdviceList.setText(sb.toString());
					} else {
						tileFive.setVisibility(View.GONE);
					}
				} else {
					tileFive.setVisibility(View.GONE);
				}

				// 6. Load kids advices
				if (item.getKidsAdvice().size() > 0) {
					StringBuilder sb = new StringBuilder();
					int firstVariant = 1;
					for (String advice : item.getKidsAdvice()) {
						if (firstVariant == 0)
							sb.append('\n');
						sb.append(advice);
						firstVariant = 0;
					}

					if (sb.length() > 0) {
						kidsAdviceList.setText(sb.toString());
					} else {
						tileSix.setVisibility(View.GONE);
					}
				} else {
					tileSix.setVisibility(View.GONE);
				}

				// 7. Load video advices
				if (item.getVideoAdvice().size() > 0) {
					StringBuilder sb = new StringBuilder();
					for (String advice : item.getVideoAdvice()) {
						// first is declared at the top of the method but used only by this loop,
						// so it behaves like the other loops' flags.
						if (first == 0)
							sb.append('\n');
						sb.append(advice);
						first = 0;
					}

					if (sb.length() > 0) {
						videoAdviceList.setText(sb.toString());
					} else {
						tileSeven.setVisibility(View.GONE);
					}
				} else {
					tileSeven.setVisibility(View.GONE);
				}
			} else {
				// Load video description
				preparationList.removeAllViews();
				// For non-Recipe documents the description is shown without an emptiness check.
				// tileTwo is the only tile left, and tileEight is not touched.
				TextView description = (TextView) getActivity()
						.getLayoutInflater()
						.inflate(R.layout.simple_text_item, null, false);
				Fonts.applyFont(description, 26);
				description.setText(document.getDescription());
				preparationList.addView(description);

				// Hide not needed container
				if (AppContext.tabletLayout) {
					// Tablets hide the share, rating, favourite and action bars; phones hide the
					// nutrition container instead.
					shareBar.setVisibility(View.GONE);
					ratingBar.setVisibility(View.GONE);
					favoriteBar.setVisibility(View.GONE);
					actionBar.setVisibility(View.GONE);
				} else {
					nutritionContainer.setVisibility(View.GONE);
				}

				tileOne.setVisibility(View.GONE);
				tileThree.setVisibility(View.GONE);
				tileFour.setVisibility(View.GONE);
				tileFive.setVisibility(View.GONE);
				tileSix.setVisibility(View.GONE);
				tileSeven.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Same flow for the nutrition list. It moves tiles four to seven and the related section, plus
	 * tileEight on expand.
	 */
	@Click(R.id.headerNutrition)
	public void onNutritionToggleClicked(View v) {
		if (!AppContext.tabletLayout) {

			if (nutritionList.getLayoutParams().height != 0) {
				nutritionArrow.setImageResource(R.drawable.down_arrow_dark);
				Animation collapseAnimation = createCollapseAnimation();
				collapseAnimation
						.setAnimationListener(new AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								nutritionList.setVisibility(View.GONE);
								ViewGroup.LayoutParams params = nutritionList
										.getLayoutParams();
								params.height = 0;
								nutritionList.setLayoutParams(params);
							}
						});

				Animation indicatorFadeout = createFadeAnimation();
				indicatorFadeout.setAnimationListener(new AnimationListener() {

					public void onAnimationStart(Animation animation) {
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationEnd(Animation animation) {
						nutritionIndicator.setVisibility(View.GONE);

						ViewGroup.LayoutParams params = nutritionIndicator
								.getLayoutParams();
						params.height = 0;
						nutritionIndicator.setLayoutParams(params);
					}

				});

				nutritionList.startAnimation(collapseAnimation);
				nutritionIndicator.startAnimation(indicatorFadeout);

				Animation anim = createMoveUpAnimation(nutritionOffset);
				if (tileFour.getVisibility() != View.GONE)
					tileFour.startAnimation(anim);
				if (tileFive.getVisibility() != View.GONE)
					tileFive.startAnimation(anim);
				if (tileSix.getVisibility() != View.GONE)
					tileSix.startAnimation(anim);
				if (tileSeven.getVisibility() != View.GONE)
					tileSeven.startAnimation(anim);
				if (similarSection.getVisibility() != View.GONE)
					similarSection.startAnimation(anim);
				if (similarList.getVisibility() != View.GONE)
					similarList.startAnimation(anim);
			} else {
				nutritionArrow.setImageResource(R.drawable.up_arrow_dark);
				nutritionList.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams params = nutritionList
						.getLayoutParams();
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				nutritionList.setLayoutParams(params);
				Animation expandAnimation = createExpandAnimation();
				Animation indicatorFadeout = createFadeAnimation();
				nutritionList.startAnimation(expandAnimation);
				nutritionIndicator.startAnimation(indicatorFadeout);

				Animation anim = createMoveDownAnimation(nutritionOffset);
				if (tileFour.getVisibility() != View.GONE)
					tileFour.startAnimation(anim);
				if (tileFive.getVisibility() != View.GONE)
					tileFive.startAnimation(anim);
				if (tileSix.getVisibility() != View.GONE)
					tileSix.startAnimation(anim);
				if (tileSeven.getVisibility() != View.GONE)
					tileSeven.startAnimation(anim);
				if (tileEight != null && tileEight.getVisibility() != View.GONE) {
					tileEight.startAnimation(anim);
				}
				if (similarSection.getVisibility() != View.GONE)
					similarSection.startAnimation(anim);
				if (similarList.getVisibility() != View.GONE)
					similarList.startAnimation(anim);
			}
		}
	}

	/**
	 * Chooses the selected or plain favourite drawable, in its tablet or phone variant. A null
	 * document shows the plain one.
	 */
	public void updateFavoriteIcon() {
		if (document != null && document.getFavorite()) {
			favoriteIcon.setImageResource((AppContext.tabletLayout ? R.drawable.selected_recipe_tablet_button
					: R.drawable.selected_recipe_button));
		} else {
			favoriteIcon.setImageResource((AppContext.tabletLayout ? R.drawable.favorite_recipe_tablet_button
					: R.drawable.favorite_recipe_button));
		}
	}

	/**
	 * Same flow for instructionsList, which holds the nutrition advice text. It moves tiles five
	 * to seven and the related section, plus tileEight on expand.
	 */
	@Click(R.id.headerInstructions)
	public void onInstructionsToggleClicked(View v) {
		if (!AppContext.tabletLayout) {

			if (instructionsList.getLayoutParams().height != 0) {
				instructionsArrow.setImageResource(R.drawable.down_arrow);
				Animation collapseAnimation = createCollapseAnimation();
				collapseAnimation
						.setAnimationListener(new AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								instructionsList.setVisibility(View.GONE);
								ViewGroup.LayoutParams params = instructionsList
										.getLayoutParams();
								params.height = 0;
								instructionsList.setLayoutParams(params);
							}
						});

				Animation indicatorFadeout = createFadeAnimation();
				indicatorFadeout.setAnimationListener(new AnimationListener() {

					public void onAnimationStart(Animation animation) {
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationEnd(Animation animation) {
						instructionsIndicator.setVisibility(View.GONE);

						ViewGroup.LayoutParams params = instructionsIndicator
								.getLayoutParams();
						params.height = 0;
						instructionsIndicator.setLayoutParams(params);
					}

				});

				instructionsList.startAnimation(collapseAnimation);
				instructionsIndicator.startAnimation(indicatorFadeout);

				Animation anim = createMoveUpAnimation(instructionsOffset);
				if (tileFive.getVisibility() != View.GONE)
					tileFive.startAnimation(anim);
				if (tileSix.getVisibility() != View.GONE)
					tileSix.startAnimation(anim);
				if (tileSeven.getVisibility() != View.GONE)
					tileSeven.startAnimation(anim);
				if (similarSection.getVisibility() != View.GONE)
					similarSection.startAnimation(anim);
				if (similarList.getVisibility() != View.GONE)
					similarList.startAnimation(anim);
			} else {
				instructionsArrow.setImageResource(R.drawable.up_arrow);
				instructionsList.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams params = instructionsList
						.getLayoutParams();
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				instructionsList.setLayoutParams(params);
				Animation expandAnimation = createExpandAnimation();
				Animation indicatorFadeout = createFadeAnimation();
				instructionsList.startAnimation(expandAnimation);
				instructionsIndicator.startAnimation(indicatorFadeout);

				Animation anim = createMoveDownAnimation(instructionsOffset);
				if (tileFive.getVisibility() != View.GONE)
					tileFive.startAnimation(anim);
				if (tileSix.getVisibility() != View.GONE)
					tileSix.startAnimation(anim);
				if (tileSeven.getVisibility() != View.GONE)
					tileSeven.startAnimation(anim);
				if (tileEight != null && tileEight.getVisibility() != View.GONE) {
					tileEight.startAnimation(anim);
				}
				if (similarSection.getVisibility() != View.GONE)
					similarSection.startAnimation(anim);
				if (similarList.getVisibility() != View.GONE)
					similarList.startAnimation(anim);
			}
		}
	}

	/**
	 * Utils.toStarRating turns the rating into a star count, and case n shows the filled drawable
	 * on the first n stars and the empty one on the rest; for example, 3 fills stars 1 to 3 and
	 * leaves 4 and 5 empty. Any value outside 0 to 5 leaves the images as they were.
	 */
	public void updateVoteStars() {
		if (document != null) {

			// Rating count
			votesText.setText(LottusseHelper.getTranslation("recipe", "votes")
					.replace("%s1", String.valueOf(document.getRatingCount())));

			// The vote text above always uses the plural key. refreshTranslation, run after
			// bindRecipe in initViews, then picks the singular key for exactly one vote.
			switch (Utils.toStarRating(document.getRating())) {

				case 0:

					voteStar1
							.setImageResource(AppContext.tabletLayout ? R.drawable.recipe_zero_stars_tablet_rating
									: R.drawable.votes_zero_stars_android);
					voteStar2
							.setImageResource(AppContext.tabletLayout ? R.drawable.recipe_zero_stars_tablet_rating
									: R.drawable.votes_zero_stars_android);
					voteStar3
							.setImageResource(AppContext.tabletLayout ? R.drawable.recipe_zero_stars_tablet_rating
									: R.drawable.votes_zero_stars_android);
					voteStar4
							.setImageResource(AppContext.tabletLayout ? R.drawable.recipe_zero_stars_tablet_rating
									: R.drawable.votes_zero_stars_android);
					voteStar5
							.setImageResource(AppContext.tabletLayout ? R.drawable.recipe_zero_stars_tablet_rating
									: R.drawable.votes_zero_stars_android);
					break;

				case 1:

					voteStar1
							.setImageResource(AppContext.tabletLayout ? R.drawable.recipe_five_stars_tablet_rating
									: R.drawable.votes_five_stars_android);
					voteStar2
							.setImageResource(AppContext.tabletLayout ? R.drawable.recipe_zero_stars_tablet_rating
									: R.drawable.votes_zero_stars_android);
					voteStar3
							.setImageResource(AppContext.tabletLayout ? R.drawable.recipe_zero_stars_tablet_rating
									: R.drawable.votes_zero_stars_android);
					voteStar4
							.setImageResource(AppContext.tabletLayout ? R.drawable.recipe_zero_stars_tablet_rating
									: R.drawable.votes_zero_stars_android);
					voteStar5
							.setImageResource(AppContext.tabletLayout ? R.drawable.recipe_zero_stars_tablet_rating
									: R.drawable.votes_zero_stars_android);
					break;

				case 2:

					voteStar1
							.setImageResource(AppContext.tabletLayout ? R.drawable.recipe_five_stars_tablet_rating
									: R.drawable.votes_five_stars_android);
					voteStar2
							.setImageResource(AppContext.tabletLayout ? R.drawable.recipe_five_stars_tablet_rating
									: R.drawable.votes_five_stars_android);
					voteStar3
							.setImageResource(AppContext.tabletLayout ? R.drawable.recipe_zero_stars_tablet_rating
									: R.drawable.votes_zero_stars_android);
					voteStar4
							.setImageResource(AppContext.tabletLayout ? R.drawable.recipe_zero_stars_tablet_rating
									: R.drawable.votes_zero_stars_android);
					voteStar5
							.setImageResource(AppContext.tabletLayout ? R.drawable.recipe_zero_stars_tablet_rating
									: R.drawable.votes_zero_stars_android);
					break;

				case 3:

					voteStar1
							.setImageResource(AppContext.tabletLayout ? R.drawable.recipe_five_stars_tablet_rating
									: R.drawable.votes_five_stars_android);
					voteStar2
							.setImageResource(AppContext.tabletLayout ? R.drawable.recipe_five_stars_tablet_rating
									: R.drawable.votes_five_stars_android);
					voteStar3
							.setImageResource(AppContext.tabletLayout ? R.drawable.recipe_five_stars_tablet_rating
									: R.drawable.votes_five_stars_android);
					voteStar4
							.setImageResource(AppContext.tabletLayout ? R.drawable.recipe_zero_stars_tablet_rating
									: R.drawable.votes_zero_stars_android);
					voteStar5
							.setImageResource(AppContext.tabletLayout ? R.drawable.recipe_zero_stars_tablet_rating
									: R.drawable.votes_zero_stars_android);
					break;

				case 4:

					voteStar1
							.setImageResource(AppContext.tabletLayout ? R.drawable.recipe_five_stars_tablet_rating
									: R.drawable.votes_five_stars_android);
					voteStar2
							.setImageResource(AppContext.tabletLayout ? R.drawable.recipe_five_stars_tablet_rating
									: R.drawable.votes_five_stars_android);
					voteStar3
							.setImageResource(AppContext.tabletLayout ? R.drawable.recipe_five_stars_tablet_rating
									: R.drawable.votes_five_stars_android);
					voteStar4
							.setImageResource(AppContext.tabletLayout ? R.drawable.recipe_five_stars_tablet_rating
									: R.drawable.votes_five_stars_android);
					voteStar5
							.setImageResource(AppContext.tabletLayout ? R.drawable.recipe_zero_stars_tablet_rating
									: R.drawable.votes_zero_stars_android);
					break;

				case 5:

					voteStar1
							.setImageResource(AppContext.tabletLayout ? R.drawable.recipe_five_stars_tablet_rating
									: R.drawable.votes_five_stars_android);
					voteStar2
							.setImageResource(AppContext.tabletLayout ? R.drawable.recipe_five_stars_tablet_rating
									: R.drawable.votes_five_stars_android);
					voteStar3
							.setImageResource(AppContext.tabletLayout ? R.drawable.recipe_five_stars_tablet_rating
									: R.drawable.votes_five_stars_android);
					voteStar4
							.setImageResource(AppContext.tabletLayout ? R.drawable.recipe_five_stars_tablet_rating
									: R.drawable.votes_five_stars_android);
					voteStar5
							.setImageResource(AppContext.tabletLayout ? R.drawable.recipe_five_stars_tablet_rating
									: R.drawable.votes_five_stars_android);
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Same flow for the cooking advice. It moves tiles six and seven and the related section, plus
	 * tileEight on expand.
	 */
	@Click(R.id.headerCookingAdvice)
	public void onCookingAdviceToggleClicked(View v) {
		if (!AppContext.tabletLayout) {

			if (cookingAdviceList.getLayoutParams().height != 0) {
				cookingAdviceArrow.setImageResource(R.drawable.down_arrow);
				Animation collapseAnimation = createCollapseAnimation();
				collapseAnimation
						.setAnimationListener(new AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								cookingAdviceList.setVisibility(View.GONE);
								ViewGroup.LayoutParams params = cookingAdviceList
										.getLayoutParams();
								params.height = 0;
								cookingAdviceList.setLayoutParams(params);
							}
						});

				Animation indicatorFadeout = createFadeAnimation();
				indicatorFadeout.setAnimationListener(new AnimationListener() {

					public void onAnimationStart(Animation animation) {
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationEnd(Animation animation) {
						cookingAdviceIndicator.setVisibility(View.GONE);

						ViewGroup.LayoutParams params = cookingAdviceIndicator
								.getLayoutParams();
						params.height = 0;
						cookingAdviceIndicator.setLayoutParams(params);
					}

				});

				cookingAdviceList.startAnimation(collapseAnimation);
				cookingAdviceIndicator.startAnimation(indicatorFadeout);

				Animation anim = createMoveUpAnimation(cookingAdviceOffset);
				if (tileSix.getVisibility() != View.GONE)
					tileSix.startAnimation(anim);
				if (tileSeven.getVisibility() != View.GONE)
					tileSeven.startAnimation(anim);
				if (similarSection.getVisibility() != View.GONE)
					similarSection.startAnimation(anim);
				if (similarList.getVisibility() != View.GONE)
					similarList.startAnimation(anim);
			} else {
				cookingAdviceArrow.setImageResource(R.drawable.up_arrow);
				cookingAdviceList.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams params = cookingAdviceList
						.getLayoutParams();
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				cookingAdviceList.setLayoutParams(params);
				Animation expandAnimation = createExpandAnimation();
				Animation indicatorFadeout = createFadeAnimation();
				cookingAdviceList.startAnimation(expandAnimation);
				cookingAdviceIndicator.startAnimation(indicatorFadeout);

				Animation anim = createMoveDownAnimation(cookingAdviceOffset);
				if (tileSix.getVisibility() != View.GONE)
					tileSix.startAnimation(anim);
				if (tileSeven.getVisibility() != View.GONE)
					tileSeven.startAnimation(anim);
				if (tileEight != null && tileEight.getVisibility() != View.GONE) {
					tileEight.startAnimation(anim);
				}
				if (similarSection.getVisibility() != View.GONE)
					similarSection.startAnimation(anim);
				if (similarList.getVisibility() != View.GONE)
					similarList.startAnimation(anim);
			}
		}
	}

	/**
	 * Same flow for the kids advice. It moves tile seven and the related section, plus tileEight
	 * on expand.
	 */
	@Click(R.id.dropdownboxKidsAdviceHeaderView)
	public void onKidsAdviceToggleClicked(View v) {
		if (!AppContext.tabletLayout) {

			if (kidsAdviceList.getLayoutParams().height != 0) {
				kidsAdviceArrow.setImageResource(R.drawable.down_arrow);
				Animation collapseAnimation = createCollapseAnimation();
				collapseAnimation
						.setAnimationListener(new AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								kidsAdviceList.setVisibility(View.GONE);
								ViewGroup.LayoutParams params = kidsAdviceList
										.getLayoutParams();
								params.height = 0;
								kidsAdviceList.setLayoutParams(params);
							}
						});

				Animation indicatorFadeout = createFadeAnimation();
				indicatorFadeout.setAnimationListener(new AnimationListener() {

					public void onAnimationStart(Animation animation) {
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationEnd(Animation animation) {
						kidsAdviceIndicator.setVisibility(View.GONE);

						ViewGroup.LayoutParams params = kidsAdviceIndicator
								.getLayoutParams();
						params.height = 0;
						kidsAdviceIndicator.setLayoutParams(params);
					}

				});

				kidsAdviceList.startAnimation(collapseAnimation);
				kidsAdviceIndicator.startAnimation(indicatorFadeout);

				Animation anim = createMoveUpAnimation(kidsAdviceOffset);
				if (tileSeven.getVisibility() != View.GONE)
					tileSeven.startAnimation(anim);
				if (similarSection.getVisibility() != View.GONE)
					similarSection.startAnimation(anim);
				if (similarList.getVisibility() != View.GONE)
					similarList.startAnimation(anim);
			} else {
				kidsAdviceArrow.setImageResource(R.drawable.up_arrow);
				kidsAdviceList.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams params = kidsAdviceList
						.getLayoutParams();
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				kidsAdviceList.setLayoutParams(params);
				Animation expandAnimation = createExpandAnimation();
				Animation indicatorFadeout = createFadeAnimation();
				kidsAdviceList.startAnimation(expandAnimation);
				kidsAdviceIndicator.startAnimation(indicatorFadeout);

				Animation anim = createMoveDownAnimation(kidsAdviceOffset);
				if (tileSeven.getVisibility() != View.GONE)
					tileSeven.startAnimation(anim);
				if (tileEight != null && tileEight.getVisibility() != View.GONE) {
					tileEight.startAnimation(anim);
				}
				if (similarSection.getVisibility() != View.GONE)
					similarSection.startAnimation(anim);
				if (similarList.getVisibility() != View.GONE)
					similarList.startAnimation(anim);
			}
		}
	}

	/**
	 * Called only when the activity declares that it handles the configuration change itself. The
	 * view is then not rebuilt, so on tablets the tile widths are recomputed from the new screen
	 * width.
	 */
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		if (AppContext.tabletLayout) {
			wideLayout = false;
			resizeTiles();
		}
	}

	/**
	 * The retained fragment outlives its view, so everything initViews registered is removed here.
	 * Otherwise translation and actor callbacks would reach a fragment whose views are gone.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		LottusseHelper.removeTranslationListener(this);

		interactorsMediator.unregisterObserver(this,
				GetSimilarRecipesActor.class);
		interactorsMediator.unregisterObserver(this,
				GetMostViewedRecipesActor.class);
		interactorsMediator.unregisterObserver(this, GetDocumentActor.class);
		interactorsMediator.unregisterObserver(this,
				ToggleFavoriteActor.class);
		interactorsMediator.unregisterObserver(this, SendVoteActor.class);
		interactorsMediator.unregisterObserver(this,
				MarkRecipeAsViewedActor.class);
	}

	/**
	 * Recipe data is requested only on the first start. Later starts, including after a rotation,
	 * only reconfigure the slide menu, with sliding turned off on tablets.
	 */
	@Override
	public void onStart() {
		super.onStart();

		// `firstStart` is set only in the constructor, and the instance is retained. Returning to
		// this screen or rotating does not mark the recipe as viewed again.
		if (firstStart) {
			firstStart = false;
			requestRecipeData();
		}

		SlideMenu.getInstance().setMode(2);
		SlideMenu.getInstance().setSlidingEnabled(!AppContext.tabletLayout);
	}

	/**
	 * Dismisses a wait dialog still showing when the screen stops, so it does not outlive its
	 * window. A background share that finishes later finds the field null.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Runs for every new view, so a rotation logs the screen and the Detail event again. The cast
	 * requires the host activity to be MainActivity.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		Analytics.getInstance().trackScreen("RecipeDetail");
		
		Analytics.getInstance().trackEvent("Recipe", "Detail", null, null);

		// The top bar is set up in recipe-detail mode, with this fragment receiving its callbacks.
		TopBarView.setupActionBar((MainActivity)getActivity(), TopBarType.RECIPEDETAIL, this);
	}
	
	/**
	 * Does nothing when the panel's height is already 0. Otherwise the panel slides up and is set
	 * GONE with height 0 when the slide ends.
	 */
	public void collapseDescription() {
		if (descriptionPanel.getLayoutParams().height != 0) {
			Animation collapseAnimation = createCollapseAnimation();
			collapseAnimation.setAnimationListener(new AnimationListener() {

				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					descriptionPanel.setVisibility(View.GONE);
					ViewGroup.LayoutParams params = descriptionPanel
							.getLayoutParams();
					params.height = 0;
					descriptionPanel.setLayoutParams(params);
				}

			});

			descriptionPanel.startAnimation(collapseAnimation);
		}
	}

	/**
	 * Shows the panel at WRAP_CONTENT height before sliding it down, so the layout already has
	 * room for it.
	 */
	public void expandDescription() {
		descriptionPanel.setVisibility(View.VISIBLE);

		ViewGroup.LayoutParams params = descriptionPanel.getLayoutParams();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		descriptionPanel.setLayoutParams(params);

		Animation expandAnimation = createExpandAnimation();

		descriptionPanel.startAnimation(expandAnimation);
	}

	/**
	 * Same flow for the video advice. Only the related section and its list move, since nothing
	 * else sits below it here.
	 */
	@Click(R.id.headerVideoAdvice)
	public void onVideoAdviceToggleClicked(View v) {
		if (!AppContext.tabletLayout) {

			if (videoAdviceList.getLayoutParams().height != 0) {
				videoAdviceArrow.setImageResource(R.drawable.down_arrow);
				Animation collapseAnimation = createCollapseAnimation();
				collapseAnimation
						.setAnimationListener(new AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								videoAdviceList.setVisibility(View.GONE);
								ViewGroup.LayoutParams params = videoAdviceList
										.getLayoutParams();
								params.height = 0;
								videoAdviceList.setLayoutParams(params);
							}
						});

				Animation indicatorFadeout = createFadeAnimation();
				indicatorFadeout.setAnimationListener(new AnimationListener() {

					public void onAnimationStart(Animation animation) {
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationEnd(Animation animation) {
						videoAdviceIndicator.setVisibility(View.GONE);

						ViewGroup.LayoutParams params = videoAdviceIndicator
								.getLayoutParams();
						params.height = 0;
						videoAdviceIndicator.setLayoutParams(params);
					}

				});

				videoAdviceList.startAnimation(collapseAnimation);
				videoAdviceIndicator.startAnimation(indicatorFadeout);

				Animation anim = createMoveUpAnimation(videoAdviceOffset);
				if (similarSection.getVisibility() != View.GONE)
					similarSection.startAnimation(anim);
				if (similarList.getVisibility() != View.GONE)
					similarList.startAnimation(anim);
			} else {
				videoAdviceArrow.setImageResource(R.drawable.up_arrow);
				videoAdviceList.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams params = videoAdviceList
						.getLayoutParams();
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				videoAdviceList.setLayoutParams(params);
				Animation expandAnimation = createExpandAnimation();
				Animation indicatorFadeout = createFadeAnimation();
				videoAdviceList.startAnimation(expandAnimation);
				videoAdviceIndicator.startAnimation(indicatorFadeout);

				Animation anim = createMoveDownAnimation(videoAdviceOffset);
				if (similarSection.getVisibility() != View.GONE)
					similarSection.startAnimation(anim);
				if (similarList.getVisibility() != View.GONE)
					similarList.startAnimation(anim);
			}
		}
	}

	/**
	 * Joins getTitle and getSubtitle with a space, or uses getTitle alone if the subtitle is
	 * null. `document` must be non-null.
	 */
	public String getRecipeTitle() {
		// Title "Apple" with subtitle "pie" gives "Apple pie"; an empty subtitle still adds a
		// trailing space.
		return document.getTitle()
				+ (document.getSubtitle() != null ? " " + document.getSubtitle()
						: "");
	}
	
	@Click(R.id.back_button)						  
	public void onBackClicked(View v){
		ScreenNavigator.popBackStack(getActivity());
	}

	// Falls back to a search link built from the recipe title
	public String getShareUrl() {
		// A non-null, non-empty share URL is used as is. Otherwise URLEncoder turns spaces into
		// '+', so "Apple pie" becomes "Apple+pie" in the search query.
		String result = "";

		if (document.getShareUrl() != null
				&& document.getShareUrl().length() != 0) {
			result = document.getShareUrl();
		} else {
			try {
				result = "https://recetas.example/cocina/buscador.aspx?search="
						+ URLEncoder.encode(getRecipeTitle(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is required on every Java platform, so this empty fallback is not expected
				// to run.
				result = "";
			}
		}

		return result;
	}

	/**
	 * Share button that opens the same five-way chooser as onFirstAction, on phones and tablets
	 * alike.
	 */
	@Click(R.id.share_dialog_button)
	public void onShareDialogClicked(View v) {
		Analytics.getInstance().trackEvent("Recipe", "Share", null, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		CharSequence[] items = { LottusseHelper.getTranslation("recipe", "share_mail"),
				LottusseHelper.getTranslation("recipe", "share_facebook"),
				LottusseHelper.getTranslation("recipe", "share_twitter"),
				LottusseHelper.getTranslation("recipe", "share_googleplus"),
				LottusseHelper.getTranslation("recipe", "share_pinterest") };
		builder.setTitle(LottusseHelper.getTranslation("sharing", "sharewith"));
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					prepareEmailShare();
					break;
				case 1:
					shareToFacebook();
					break;
				case 2:
					prepareTwitterShare();
					break;
				case 3:
					prepareGooglePlusShare();
					break;
				case 4:
					sharePinterest();
					break;
				}
			}

		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Sets the partner id from string resources, then builds a PinItButton that is never added to
	 * a view and clicks it in code to start the pin flow; the listener ignores every outcome. The
	 * image URL is built for the photo view's current size.
	 */
	public void sharePinterest() {
		PinItButton.setPartnerId(getString(R.string.pinterest_apikey));
		
		PinItButton button = new PinItButton(getActivity());
		
		button.setImageUrl(imageManager.buildImageUrl(getActivity(), document,
				photo.getWidth(), photo.getHeight()));
		button.setUrl(getShareUrl());
		button.setDescription(LottusseHelper
				.getTranslation("sharing", "pinterestBody")
				.replace("[ITEM_NAME]",
						Utils.capitalizeWords(getRecipeTitle())));
		
		button.setListener(new PinItListener() {
		    @Override
		    public void onStart() {
		    }

		    @Override
		    public void onComplete(boolean completed) {
		    }

		    @Override
		    public void onException(Exception e) {
		    }
		});
		
		button.performClick();
	}

	/**
	 * Looks the photo up in the disk cache under the URL that buildImageUrl returns for the photo
	 * view's current size. A miss shares the link at once. A hit shows a non-cancelable,
	 * indeterminate wait dialog and starts the background copy, which dismisses it.
	 */
	public void prepareGooglePlusShare() {
		String imagePath = imageManager.buildImageUrl(getActivity(), document,
				photo.getWidth(), photo.getHeight());
		File f = appContext.getDiskCache().get(imagePath);

		if (f == null) {
			shareGooglePlusLink();
		} else {
			progressDialog = ProgressDialog.show(getActivity(), null,
					LottusseHelper.getTranslation("alert", "wait"), true, false);
			saveAndShareGooglePlus(f, imagePath);
		}
	}

	@UiThread
	public void shareGooglePlusLink() {
		Intent shareIntent = new PlusShare.Builder(
				getActivity())
				.setType("text/plain")
				.setText(
						LottusseHelper.getTranslation("sharing", "googleplusBody")
								.replace("[ITEM_NAME]", getRecipeTitle())
						+ "\n"
						+ LottusseHelper.getTranslation("sharing", "fbLinkNameAndroid")
						+ ": "
						+ Lottusse
								.getInstance()
								.getSelectedStructuredContent("config")
								.getString("shareconfig",
										"googleplayurl")
						+ "\n"
						+ LottusseHelper.getTranslation("sharing", "fbLinkName")
						+ ": "
						+ Lottusse
								.getInstance()
								.getSelectedStructuredContent("config")
								.getString("shareconfig",
										"appstoreurl"))
				.setContentUrl(Uri.parse(getShareUrl())).getIntent();
		startActivityForResult(shareIntent, 0);
	}

	/**
	 * Twitter version of prepareGooglePlusShare: a cache miss tweets text only, and a hit shows
	 * the wait dialog and starts saveAndShareTwitter.
	 */
	public void prepareTwitterShare() {
		String imagePath = imageManager.buildImageUrl(getActivity(), document,
				photo.getWidth(), photo.getHeight());
		File f = appContext.getDiskCache().get(imagePath);

		if (f == null) {
			shareTwitterLink();
		} else {
			progressDialog = ProgressDialog.show(getActivity(), null,
					LottusseHelper.getTranslation("alert", "wait"), true, false);
			saveAndShareTwitter(f, imagePath);
		}
	}

	@UiThread
	public void shareTwitterLink() {
		ShareManager
				.shareTextToTwitter(getActivity(),
						LottusseHelper
								.getTranslation("sharing", "twitterBody")
								.replace("[ITEM_NAME]",
										Utils.capitalizeWords(getRecipeTitle()))
								+ " " + getShareUrl(),
						true);
	}

	/**
	 * Facebook shares by URL with no file copy. It passes the title with the capitalised recipe
	 * name, the share URL, the translated body, the photo URL and two store links, the Android one
	 * first. The fourth argument is passed as null.
	 */
	public void shareToFacebook() {
		List<FacebookLink> fbLinks = new ArrayList<FacebookLink>();
		FacebookLink android = new FacebookLink();
		android.setName(LottusseHelper.getTranslation("sharing",
				"fbLinkNameAndroid"));
		android.setText(LottusseHelper.getTranslation("sharing", "fbLinkValue"));
		android.setHref(Lottusse.getInstance().getSelectedStructuredContent("config")
				.getString("shareconfig", "googleplayurl"));
		FacebookLink ios = new FacebookLink();
		ios.setName(LottusseHelper.getTranslation("sharing", "fbLinkName"));
		ios.setText(LottusseHelper.getTranslation("sharing", "fbLinkValue"));
		ios.setHref(Lottusse.getInstance().getSelectedStructuredContent("config")
				.getString("shareconfig", "appstoreurl"));
		fbLinks.add(android);
		fbLinks.add(ios);

		FacebookShareManager.share(
				getActivity(),
				LottusseHelper
						.getTranslation("sharing", "fbTitle")
						.replace("[ITEM_NAME]",
								Utils.capitalizeWords(getRecipeTitle())),
				getShareUrl(), null,
				LottusseHelper.getTranslation("sharing", "fbBody"),
				imageManager.buildImageUrl(getActivity(), document,
						photo.getWidth(), photo.getHeight()), fbLinks);
	}

	/**
	 * Unlike the Google+ and Twitter paths, this checks imagePath for null before the cache
	 * lookup, and a null path leads to the link-only mail.
	 */
	public void prepareEmailShare() {
		String imagePath = imageManager.buildImageUrl(getActivity(), document,
				photo.getWidth(), photo.getHeight());
		File f = null;

		if (imagePath != null) {
			f = appContext.getDiskCache().get(imagePath);
		}

		if (f == null) {
			shareEmailLink();
		} else {
			progressDialog = ProgressDialog.show(getActivity(), null,
					LottusseHelper.getTranslation("alert", "wait"), true, false);
			saveAndShareEmail(f);
		}
	}

	/**
	 * Same subject and body as sendEmailIntent, without an attachment.
	 */
	@UiThread
	public void shareEmailLink() {
		ShareManager
				.shareEmailChooser(getActivity(),
						null,
						LottusseHelper
								.getTranslation("sharing", "emailTitle")
								.replace("[ITEM_NAME]", getRecipeTitle()),
						LottusseHelper.getTranslation("sharing", "emailBodyAndroid")
								.replace("[ITEM_URL]", getShareUrl())
								.replace("[ITEM_NAME]", getRecipeTitle())
								.replace(
										"[APPSTORE_URL]",
										Lottusse.getInstance().getSelectedStructuredContent("config")
												.getString("shareconfig", "appstoreurl"))
								.replace(
										"[GOOGLEPLAY_URL]",
										Lottusse.getInstance().getSelectedStructuredContent("config")
												.getString("shareconfig", "googleplayurl")),
						LottusseHelper.getTranslation("sharing", "email"));
	}

}

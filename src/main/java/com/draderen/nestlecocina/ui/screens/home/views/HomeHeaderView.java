/*
 * Fills the home screen's header with three blocks. The first is a highlighted recipe with its
 * rating, time, difficulty and calories. The second is a favorites area: three document slots on
 * tablet, one image on phone. The third is a menu planner area that shows either a remote banner
 * image or embedded web pages. bindAll runs the recipe, favorites and planner binders in that
 * order, and each one reads AppContext.tabletLayout to choose between tablet and phone styling.
 * Images are loaded through ImageManager from one-shot pre-draw listeners, taps are forwarded to a
 * Callback held through a WeakReference, and container widths are recomputed from density-scaled
 * dp values when the configuration changes.
 */
package com.draderen.nestlecocina.ui.screens.home.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draderen.library.lottusse.Lottusse;
import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;
import com.draderen.nestlecocina.applogic.entities.recipe.VideoRecipe;
import com.draderen.nestlecocina.main.AppContext;
import com.draderen.nestlecocina.ui.screens.home.datasource.HomeHeaderInfo;
import com.draderen.nestlecocina.ui.toolkit.Fonts;
import com.draderen.nestlecocina.ui.toolkit.ImageManager;
import com.draderen.nestlecocina.utils.LottusseHelper;
import com.draderen.nestlecocina.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_home_header)
public class HomeHeaderView extends LinearLayout {

	/**
	 * Height in pixels of menuPlannerBannerImage. This class writes it only from the global-layout
	 * listener in the tablet planner mode of bindMenuPlanner; in every other mode it keeps its
	 * previous value (0 at first), so readers should wait for onBannerLayoutReady.
	 */
	public int bannerHeight;
	/**
	 * Absolute screen Y of the same banner image, taken from getLocationOnScreen at the same
	 * moment as bannerHeight and valid under the same rule.
	 */
	public int bannerScreenY;
	
	/**
	 * Receiver for header taps and for the one-time banner-layout notice; all of its methods are
	 * invoked from click handlers or view-tree listeners, and onPlannerClicked is fired by three
	 * different taps.
	 */
	public static interface Callback {
		void onHighlightClicked(HomeHeaderView homeHeaderView);
		void onFavoritesClicked(HomeHeaderView homeHeaderView);
		void onPlannerClicked(HomeHeaderView homeHeaderView);
		void onBannerLayoutReady();
	}
	
	// Views
	@ViewById
	ViewGroup rootGroupA;
	@ViewById
	ViewGroup favoritesGroup;
	@ViewById
	ViewGroup rootGroupB;
	@ViewById
	ImageView highlightedRecipeImage;
	@ViewById
	ImageView highlightedRecipeImageOverlay;
	@ViewById
	ImageView videoIcon;
	@ViewById
	TextView recipeOfTheDayTitle;
	@ViewById
	TextView votesText;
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
	@ViewById
	TextView recipeNameText;
	@ViewById
	TextView recipeDescriptionText;
	@ViewById
	ImageView timeIcon;
	@ViewById
	TextView timeText;
	@ViewById
	TextView difficultyTitle;
	@ViewById
	ImageView difficultyIcon;
	@ViewById
	TextView kcalTitle;
	@ViewById
	TextView kcalText;
	@ViewById
	RelativeLayout highlightedRecipeContainer;
	@ViewById
	ImageView favoriteImage;
	@ViewById
	ImageView favoriteImageOverlay;
	@ViewById
	ImageView favoriteIcon;
	@ViewById
	ImageView firstFavoriteImage;
	@ViewById
	ImageView firstFavoriteOverlay;
	@ViewById
	ImageView firstFavoriteExtraImage;
	@ViewById
	RelativeLayout secondFavoriteContainer;
	@ViewById
	TextView secondFavoriteTitle;
	@ViewById
	ImageView secondFavoriteIcon;
	@ViewById
	ImageView secondFavoriteImage;
	@ViewById
	ImageView secondFavoriteOverlay;
	@ViewById
	ImageView secondFavoriteExtraImage;
	@ViewById
	RelativeLayout thirdFavoriteContainer;
	@ViewById
	TextView thirdFavoriteTitle;
	@ViewById
	ImageView thirdFavoriteIcon;
	@ViewById
	ImageView thirdFavoriteImage;
	@ViewById
	ImageView thirdFavoriteExtraImage;
	@ViewById
	ImageView fourthFavoriteExtraImage;
	@ViewById
	TextView favoritesHeaderTitle;
	@ViewById
	TextView savedRecipesCountText;
	@ViewById
	TextView moreRecipesText;
	
	@ViewById
	ImageView menuPlannerBannerImage;
	@ViewById
	ImageView menuPlannerSmartphoneBannerImage;
	@ViewById
	TextView menuPlannerTitle;
	
	@ViewById
	ImageView extraImage;
	
	@ViewById 
	WebView menuPlannerLunchWebView;
	@ViewById 
	WebView menuPlannerDinnerWebView;
	
	// Resources
	@Bean
	ImageManager imageManager;
	
	// Data
	protected Recipe highlightedRecipe;
	/**
	 * Held weakly, so the view does not keep its receiver alive; every call site checks both the
	 * reference and its referent, and once the receiver is collected the taps are silently
	 * ignored.
	 */
	protected WeakReference<Callback> callback = null;
	
	/**
	 * The three constructors only forward to LinearLayout; no view work can happen here because
	 * the injected fields are not set yet.
	 */
	public HomeHeaderView(Context context) {
		super(context);
	}

	public HomeHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Sets the "more recipes" label from the home translation table on the phone layout only; on
	 * tablet the view is left untouched.
	 */
	private void updateMoreRecipesLabel() {
		if (!AppContext.tabletLayout) {
			moreRecipesText.setText(LottusseHelper.getTranslation("home", "morerecipes")); 
		}
	}
	
	/**
	 * Tablet styling: each label gets the tablet font variant with the given style index,
	 * moreRecipesText is not styled here, and the planner title gets the same fixed RGB text color
	 * that applyDefaultFonts uses.
	 */
	private void applyAltFonts() {
		Fonts.applyTabletFont(recipeOfTheDayTitle, 1);
		Fonts.applyTabletFont(votesText, 6);
		Fonts.applyTabletFont(recipeNameText, 2);
		Fonts.applyTabletFont(recipeDescriptionText, 3);
		Fonts.applyTabletFont(timeText, 4);
		Fonts.applyTabletFont(difficultyTitle, 5);
		Fonts.applyTabletFont(kcalTitle, 5);
		Fonts.applyTabletFont(kcalText, 4);
		Fonts.applyTabletFont(favoritesHeaderTitle, 2);
		Fonts.applyTabletFont(savedRecipesCountText, 3);
		Fonts.applyTabletFont(this.menuPlannerTitle, 4);
		this.menuPlannerTitle.setTextColor(Color.rgb(0x7a, 0x7e, 0xa4));
	}
	
	/**
	 * Phone styling over the same labels as applyAltFonts plus moreRecipesText, with different
	 * style indexes for the two favorites labels.
	 */
	private void applyDefaultFonts() {
		Fonts.applyFont(recipeOfTheDayTitle, 1);
		Fonts.applyFont(votesText, 6);
		Fonts.applyFont(recipeNameText, 2);
		Fonts.applyFont(recipeDescriptionText, 3);
		Fonts.applyFont(timeText, 4);
		Fonts.applyFont(difficultyTitle, 5);
		Fonts.applyFont(kcalTitle, 5);
		Fonts.applyFont(kcalText, 4);
		Fonts.applyFont(favoritesHeaderTitle, 7);
		Fonts.applyFont(savedRecipesCountText, 8);
		Fonts.applyFont(moreRecipesText, 38);
		
		Fonts.applyFont(this.menuPlannerTitle, 4);
		this.menuPlannerTitle.setTextColor(Color.rgb(0x7a, 0x7e, 0xa4));
	}
	
	/**
	 * Updates the widths of the views present in the layout to adapt it to different screen orientations and resolutions.
	 */
	public void updateLayoutWidths() {
		int leftMarginD = 0;
		
		// Phone layouts fall through to the return without touching any params. The dp values
		// below become pixels through (int)(dp * density + 0.5f), which rounds to nearest; for
		// example 186 dp at density 1.5 gives 279.5, truncated to 279 px, and at density 2.0 gives
		// 372.5, truncated to 372 px.
		if (AppContext.tabletLayout) {
			float scale = this.getResources().getDisplayMetrics().density;
			
			int containerWidthPx = 0;
			int leftMarginA = 0;
			int leftMarginB = 0;
			int leftMarginC = 0;
			int bottomMarging = 0;
			int topMargin = 0;
			
			
			// These values depend on the current orientation, so the same flag yields 186 dp
			// containers in portrait and 317 dp containers in landscape.
			if (AppContext.landscapeLayout) {
				if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					containerWidthPx = (int) (186 * scale + 0.5f);
					leftMarginA = (int) (14 * scale + 0.5f);
					leftMarginB = (int) (4 * scale + 0.5f);
					leftMarginC = (int) (3 * scale + 0.5f);
				} else {
					containerWidthPx = (int) (317 * scale + 0.5f);
					leftMarginA = (int) (23 * scale + 0.5f);
					leftMarginB = (int) (28 * scale + 0.5f);
					leftMarginC = (int) (32 * scale + 0.5f);
				}
				bottomMarging = (int) (28 * scale + 0.5f);
				topMargin = (int) (76 * scale + 0.5f);
			}
			
			// Evaluated after the landscapeLayout block, so when both flags are true these
			// embedded-menu values overwrite the ones above; when neither flag is set,
			// containerWidthPx and every margin stay 0.
			if (AppContext.embeddedMenuLayout) {
				if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					containerWidthPx = (int) (244 * scale + 0.5f);
					leftMarginA = (int) (20 * scale + 0.5f);
					leftMarginB = (int) (10 * scale + 0.5f);
					leftMarginC = (int) (10 * scale + 0.5f);
				} 
				else {
					containerWidthPx = (int) (300 * scale + 0.5f);
					leftMarginA = (int) (0 * scale + 0.5f);
					leftMarginB = (int) (0 * scale + 0.5f);
					leftMarginC = (int) (0 * scale + 0.5f);
					leftMarginD = (int) (340 * scale + 0.5f);
				}
				bottomMarging = (int) (28 * scale + 0.5f);
				topMargin = (int) (76 * scale + 0.5f);
			}
			
		
			// The cast assumes each container's parent is a LinearLayout; the unqualified
			// LayoutParams used for the other two containers resolves to the same nested class
			// because this class extends LinearLayout.
			LinearLayout.LayoutParams lpParams = ((LinearLayout.LayoutParams) this.highlightedRecipeContainer.getLayoutParams());
	
			lpParams.width = containerWidthPx;
			
			// Margins are rewritten only when that container's own left margin is positive; with
			// zero, as in the embedded landscape case where (int)(0 * scale + 0.5f) is 0, the
			// existing margins are kept and only the width changes.
			if (leftMarginA > 0) {
				lpParams.setMargins(leftMarginA, topMargin, leftMarginD, bottomMarging);
			}
			
			// The mutated params object is set back so the view requests a new layout with the new
			// width.
			this.highlightedRecipeContainer.setLayoutParams(lpParams);
			
			lpParams = ((LayoutParams) this.secondFavoriteContainer.getLayoutParams());
			lpParams.width = containerWidthPx;
			if (leftMarginB > 0) {
				lpParams.setMargins(leftMarginB, topMargin, leftMarginD, bottomMarging);
			}
			this.secondFavoriteContainer.setLayoutParams(lpParams);
			
			lpParams = ((LayoutParams) this.thirdFavoriteContainer.getLayoutParams());
			lpParams.width = containerWidthPx;
			if (leftMarginC > 0) {
				lpParams.setMargins(leftMarginC, topMargin, leftMarginD, bottomMarging);
			}
			this.thirdFavoriteContainer.setLayoutParams(lpParams);
		} else {
			return;
		}		
	}
	
	/**
	 * Forwards a tap on the highlighted recipe container to the callback if one is still
	 * reachable; otherwise the tap is ignored.
	 */
	@Click(R.id.highlightedRecipeContainer)
	public void onHighlightClick(View target) {
		if (this.callback != null && this.callback.get() != null) {
			this.callback.get().onHighlightClicked(this);
		}
	}

	/**
	 * The header's recipe is stored even when it is null, so getHighlightedRecipe reflects the
	 * latest bind; with a null recipe nothing else is touched and the views keep what an earlier
	 * bind put in them.
	 */
	public void bindRecipe(HomeHeaderInfo headerInfo) {
		this.highlightedRecipe = headerInfo.getRecipe();
		
		if (headerInfo.getRecipe() != null) {
			// Fonts are reapplied on every bind that carries a recipe, chosen by the global tablet
			// flag.
			if (AppContext.tabletLayout) {
				applyAltFonts();
			} else {
				applyDefaultFonts();
			}
			
			Recipe recipe = headerInfo.getRecipe();
			
			// The video icon is shown only for VideoRecipe instances and explicitly hidden
			// otherwise, so rebinding from a video recipe to a plain one clears it.
			if (recipe instanceof VideoRecipe) {
				this.videoIcon.setVisibility(View.VISIBLE);
			} else {
				this.videoIcon.setVisibility(View.GONE);
			}
	
			this.recipeOfTheDayTitle.setText(LottusseHelper.getTranslation("home", "recipeoftheday"));
			// Every "%s1" in the translated votes template is replaced by the rating count, so
			// with 12 ratings each token becomes 12.
			this.votesText.setText(LottusseHelper.getTranslation("recipe", "votes").replace("%s1", String.valueOf(recipe.getRatingCount())));
			int rating = Utils.toStarRating(recipe.getRating());
			
			// Each case sets all five images, filled up to the rating and empty after it, with
			// circles on tablet and stars on phone; rating 3, for example, fills images one to
			// three and empties four and five. A value outside 0 to 5 matches no case and leaves
			// the images from the previous bind.
			switch (rating) {
				case 0:
					this.voteStar1.setImageResource(AppContext.tabletLayout ? R.drawable.orange_circle_empty : R.drawable.star_empty_horizontal);
					this.voteStar2.setImageResource(AppContext.tabletLayout ? R.drawable.orange_circle_empty : R.drawable.star_empty_horizontal);
					this.voteStar3.setImageResource(AppContext.tabletLayout ? R.drawable.orange_circle_empty : R.drawable.star_empty_horizontal);
					this.voteStar4.setImageResource(AppContext.tabletLayout ? R.drawable.orange_circle_empty : R.drawable.star_empty_horizontal);
					this.voteStar5.setImageResource(AppContext.tabletLayout ? R.drawable.orange_circle_empty : R.drawable.star_empty_horizontal);
					break;
				case 1:
					this.voteStar1.setImageResource(AppContext.tabletLayout ? R.drawable.orange_circle_full : R.drawable.star_full_horizontal);
					this.voteStar2.setImageResource(AppContext.tabletLayout ? R.drawable.orange_circle_empty : R.drawable.star_empty_horizontal);
					this.voteStar3.setImageResource(AppContext.tabletLayout ? R.drawable.orange_circle_empty : R.drawable.star_empty_horizontal);
					this.voteStar4.setImageResource(AppContext.tabletLayout ? R.drawable.orange_circle_empty : R.drawable.star_empty_horizontal);
					this.voteStar5.setImageResource(AppContext.tabletLayout ? R.drawable.orange_circle_empty : R.drawable.star_empty_horizontal);
					break;
				case 2:
					this.voteStar1.setImageResource(AppContext.tabletLayout ? R.drawable.orange_circle_full : R.drawable.star_full_horizontal);
					this.voteStar2.setImageResource(AppContext.tabletLayout ? R.drawable.orange_circle_full : R.drawable.star_full_horizontal);
					this.voteStar3.setImageResource(AppContext.tabletLayout ? R.drawable.orange_circle_empty : R.drawable.star_empty_horizontal);
					this.voteStar4.setImageResource(AppContext.tabletLayout ? R.drawable.orange_circle_empty : R.drawable.star_empty_horizontal);
					this.voteStar5.setImageResource(AppContext.tabletLayout ? R.drawable.orange_circle_empty : R.drawable.star_empty_horizontal);
					break;
				case 3:
					this.voteStar1.setImageResource(AppContext.tabletLayout ? R.drawable.orange_circle_full : R.drawable.star_full_horizontal);
					this.voteStar2.setImageResource(AppContext.tabletLayout ? R.drawable.orange_circle_full : R.drawable.star_full_horizontal);
					this.voteStar3.setImageResource(AppContext.tabletLayout ? R.drawable.orange_circle_full : R.drawable.star_full_horizontal);
					this.voteStar4.setImageResource(AppContext.tabletLayout ? R.drawable.orange_circle_empty : R.drawable.star_empty_horizontal);
					this.voteStar5.setImageResource(AppContext.tabletLayout ? R.drawable.orange_circle_empty : R.drawable.star_empty_horizontal);
					break;
				case 4:
					this.voteStar1.setImageResource(AppContext.tabletLayout ? R.drawable.orange_circle_full : R.drawable.star_full_horizontal);
					this.voteStar2.setImageResource(AppContext.tabletLayout ? R.drawable.orange_circle_full : R.drawable.star_full_horizontal);
					this.voteStar3.setImageResource(AppContext.tabletLayout ? R.drawable.orange_circle_full : R.drawable.star_full_horizontal);
					this.voteStar4.setImageResource(AppContext.tabletLayout ? R.drawable.orange_circle_full : R.drawable.star_full_horizontal);
					this.voteStar5.setImageResource(AppContext.tabletLayout ? R.drawable.orange_circle_empty : R.drawable.star_empty_horizontal);
					break;
				case 5:
					this.voteStar1.setImageResource(AppContext.tabletLayout ? R.drawable.orange_circle_full : R.drawable.star_full_horizontal);
					this.voteStar2.setImageResource(AppContext.tabletLayout ? R.drawable.orange_circle_full : R.drawable.star_full_horizontal);
					this.voteStar3.setImageResource(AppContext.tabletLayout ? R.drawable.orange_circle_full : R.drawable.star_full_horizontal);
					this.voteStar4.setImageResource(AppContext.tabletLayout ? R.drawable.orange_circle_full : R.drawable.star_full_horizontal);
					this.voteStar5.setImageResource(AppContext.tabletLayout ? R.drawable.orange_circle_full : R.drawable.star_full_horizontal);
					break;
			}
			
			this.recipeNameText.setText(recipe.getTitle());
			this.recipeDescriptionText.setText(recipe.getSubtitle());
			// The cooking time is shown only when it is non-empty and not the literal string
			// "null"; otherwise the time icon and text keep their earlier state.
			if (recipe.getCookingTime() != null && recipe.getCookingTime().length() != 0 && !recipe.getCookingTime().equals("null")) {
				this.timeIcon.setVisibility(View.VISIBLE);
				this.timeText.setText(recipe.getCookingTime());
			}
			
			this.difficultyTitle.setText(LottusseHelper.getTranslation("recipe", "difficulty"));
			int calories = recipe.getDifficulty();
			
			// Codes 0, 1 and 2 pick the easy, medium and hard icon, with white variants on tablet;
			// any other value leaves the previous icon in place.
			switch (calories) {
				case 0:
					this.difficultyIcon.setImageResource(AppContext.tabletLayout ? R.drawable.icon_difficulty_easy_white : R.drawable.icon_difficulty_easy);
					break;
				case 1:
					this.difficultyIcon.setImageResource(AppContext.tabletLayout ? R.drawable.icon_difficulty_medium_white : R.drawable.icon_difficulty_medium);
					break;
				case 2:
					this.difficultyIcon.setImageResource(AppContext.tabletLayout ? R.drawable.icon_difficulty_hard_white : R.drawable.icon_difficulty_hard);
					break;
			}
			
			this.kcalTitle.setText(LottusseHelper.getTranslation("recipe", "kcal"));
			// The number is shown with no unit; kcalTitle carries the translated label.
			this.kcalText.setText(String.valueOf(recipe.getCalories()));

			// Image loading is deferred to the first pre-draw pass, after the image view has been
			// laid out; the listener removes itself first so it runs once, and it returns true so
			// that frame still draws. It reads the highlightedRecipe field at that moment, not the
			// local recipe, so a rebind before the draw shows the newest recipe.
			OnPreDrawListener listener = new OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					HomeHeaderView.this.highlightedRecipeImage.getViewTreeObserver().removeOnPreDrawListener(this);
					imageManager.displayDocumentImageWithLoader(highlightedRecipeImage, highlightedRecipeImageOverlay, HomeHeaderView.this.highlightedRecipe, true);
					return true;
				}};
			this.highlightedRecipeImage.getViewTreeObserver().addOnPreDrawListener(listener);
		}
	}
	
	/**
	 * Reads its switches from the "config" structured content on each call; the tablet branch uses
	 * the tablet keys and two web views, and the phone branch uses the phone keys and one web view
	 * whose page depends on the hour.
	 */
	public void bindMenuPlanner(){
		if (AppContext.tabletLayout) {
			// The integer period is widened to double so the day division below is floating-point
			// before the cast truncates it.
			double autoAlternateDays = Lottusse.getInstance().getSelectedStructuredContent("config").getInt("menuplannerconfig", "autoalternatedays");
			boolean enableBanner = Lottusse.getInstance().getSelectedStructuredContent("config").getInt("menuplannerconfig", "enablebannerandroidtablet") == 1;
			boolean autoAlternate = Lottusse.getInstance().getSelectedStructuredContent("config").getInt("menuplannerconfig", "autoalternateandroidtablet") == 1;
           
			Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            // With a period of 7, day-of-year 45 gives 6.43, truncated to 6, which is even, so the
            // banner shows; day 50 gives 7.14, truncated to 7, which is odd, so the planner shows.
            // The count restarts each year. A period of 0 makes the quotient infinite, which casts
            // to Integer.MAX_VALUE, an odd number, so the planner shows.
            int day = c.get(Calendar.DAY_OF_YEAR);
            // Banner and menu planner alternate every autoAlternateDays days.
            boolean banner = ((int) (day / autoAlternateDays) % 2) == 0;
            
            // With auto alternation off, enableBanner alone decides; with it on, enableBanner is
            // ignored and the day parity decides.
            if ((!autoAlternate && enableBanner) || (autoAlternate && banner)) {
            	this.menuPlannerTitle.setVisibility(View.GONE);
            	this.menuPlannerLunchWebView.setVisibility(View.GONE);
            	this.menuPlannerDinnerWebView.setVisibility(View.GONE);
            	// Banner mode hides the title and both web views and fetches the remote banner URL
            	// into the image with FIT_CENTER; planner mode switches back to FIT_XY and a local
            	// background drawable, so each mode resets what the other changed.
            	this.menuPlannerBannerImage.setScaleType(ScaleType.FIT_CENTER);
            	imageManager.displayImageUrl(this.menuPlannerBannerImage, null, Lottusse.getInstance().getSelectedStructuredContent("config").getString("menuplannerconfig", "androidtabletbanner"));
            }
            else {
            	this.menuPlannerTitle.setVisibility(View.VISIBLE);
            	this.menuPlannerLunchWebView.setVisibility(View.VISIBLE);
            	this.menuPlannerDinnerWebView.setVisibility(View.VISIBLE);
            	this.menuPlannerBannerImage.setScaleType(ScaleType.FIT_XY);
            	this.menuPlannerBannerImage.setImageResource(R.drawable.menu_ipad_bg_cacao);
            	
            	// A new global-layout listener is added on each tablet planner bind. On the first
            	// layout pass it records the banner's height and screen Y, removes itself through
            	// the deprecated removal method (hence the suppression), and only then notifies
            	// the callback, so bannerHeight and bannerScreenY are set when onBannerLayoutReady
            	// arrives.
            	this.menuPlannerBannerImage.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener(){
            		@SuppressWarnings("deprecation")
					@Override
    				public void onGlobalLayout() {
    					HomeHeaderView.this.bannerHeight = HomeHeaderView.this.menuPlannerBannerImage.getHeight();
    					int[] loc = new int[2];
    					HomeHeaderView.this.menuPlannerBannerImage.getLocationOnScreen(loc);
    					
    					int x = loc[0];
    					int y = loc[1];
    					HomeHeaderView.this.bannerScreenY = y;
    					ViewTreeObserver obs = HomeHeaderView.this.menuPlannerBannerImage.getViewTreeObserver();
    					obs.removeGlobalOnLayoutListener(this);
    					if (HomeHeaderView.this.callback != null && HomeHeaderView.this.callback.get() != null) {
    						HomeHeaderView.this.callback.get().onBannerLayoutReady();
    					}
    			    }
                });
            	
            	// Lets disable the scrolling of the webviews.
    			this.menuPlannerLunchWebView.setOnTouchListener(new OnTouchListener(){
    				@Override
    				public boolean onTouch(View v, MotionEvent event) {
    					// Returning true consumes every touch event, so the web view never
    					// receives scroll or tap gestures.
    					return true;
    				}
    			});
    			this.menuPlannerDinnerWebView.setOnTouchListener(new OnTouchListener(){
    				@Override
    				public boolean onTouch(View v, MotionEvent event) {
    					return true;
    				}
    			});
            	
				// Both meal pages come from the "cloudconfig" section and are loaded at once, one
				// per web view, under a single translated title.
				String lunchUrl = Lottusse.getInstance().getSelectedStructuredContent("config").getString("cloudconfig", "menuplanner_lunch_viewport"); 
				this.menuPlannerTitle.setText(LottusseHelper.getTranslation("home", "menuplanneripad"));
				String dinnerUrl =	Lottusse.getInstance().getSelectedStructuredContent("config").getString("cloudconfig", "menuplanner_dinner_viewport");
				this.menuPlannerLunchWebView.loadUrl(lunchUrl);
				this.menuPlannerDinnerWebView.loadUrl(dinnerUrl);
            }
		}
		else {
			// Same alternation rule as the tablet branch, driven by the phone-specific keys.
			double autoAlternateDays = Lottusse.getInstance().getSelectedStructuredContent("config").getInt("menuplannerconfig", "autoalternatedays");
			boolean enableBanner = Lottusse.getInstance().getSelectedStructuredContent("config").getInt("menuplannerconfig", "enablebannerandroid") == 1;
			boolean autoAlternate = Lottusse.getInstance().getSelectedStructuredContent("config").getInt("menuplannerconfig", "autoalternateandroid") == 1;
           
			Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            int day = c.get(Calendar.DAY_OF_YEAR);
            boolean banner = ((int) (day / autoAlternateDays) % 2) == 0;
			
            if ((!autoAlternate && enableBanner) || (autoAlternate && banner)) {
            	this.menuPlannerTitle.setVisibility(View.GONE);
            	this.menuPlannerLunchWebView.setVisibility(View.GONE);
            	// In phone banner mode the separate smartphone banner image is hidden along with
            	// the title and the web view.
            	this.menuPlannerSmartphoneBannerImage.setVisibility(View.GONE);
            	this.menuPlannerBannerImage.setScaleType(ScaleType.FIT_CENTER);
            	imageManager.displayImageUrl(this.menuPlannerBannerImage, null, Lottusse.getInstance().getSelectedStructuredContent("config").getString("menuplannerconfig", "androidsmartphonebanner"));
            }
            else {
            	this.menuPlannerTitle.setVisibility(View.VISIBLE);
            	this.menuPlannerLunchWebView.setVisibility(View.VISIBLE);
            	this.menuPlannerSmartphoneBannerImage.setVisibility(View.VISIBLE);
            	this.menuPlannerBannerImage.setScaleType(ScaleType.FIT_XY);
            	this.menuPlannerBannerImage.setImageResource(R.drawable.menu_bg_cacao);
            	
            	// Lets disable the scrolling of the webviews.
            	this.menuPlannerLunchWebView.setOnTouchListener(new OnTouchListener(){
    				@Override
    				public boolean onTouch(View v, MotionEvent event) {
    					return true;
    				}
    			});

            	// Phone mode shows one meal: lunch by default, switched to the dinner page and
            	// title only when the current hour is strictly greater than the configured change
            	// hour. With a change hour of 16, a bind at 16:40 still shows lunch and one at
            	// 17:00 shows dinner; the hour is read once per bind, so the page does not switch
            	// while the view stays on screen.
            	int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
				String lunchUrl = Lottusse.getInstance().getSelectedStructuredContent("config").getString("cloudconfig", "menuplanner_lunch_viewport"); 
				this.menuPlannerTitle.setText(LottusseHelper.getTranslation("home", "menuplannerlunch"));
				if (hour > Lottusse.getInstance().getSelectedStructuredContent("config").getInt("menuplannerconfig", "lunch_to_dinner_hour_change")) {
					lunchUrl =	Lottusse.getInstance().getSelectedStructuredContent("config").getString("cloudconfig", "menuplanner_dinner_viewport");
					this.menuPlannerTitle.setText(LottusseHelper.getTranslation("home", "menuplannerdiner"));
				}
				
				this.menuPlannerLunchWebView.loadUrl(lunchUrl);
            }
		}
	}
	
	/**
	 * Forwards a tap anywhere on the favorites container to onFavoritesClicked.
	 */
	@Click(R.id.favoritesContainer)
	public void onFavoritesClick(View b2) {
		if (this.callback != null && this.callback.get() != null) {
			this.callback.get().onFavoritesClicked(this);
		}
	}
	
	/**
	 * With zero documents the whole favorites group is hidden and nothing else is bound.
	 */
	public void bindFavorites(HomeHeaderInfo headerInfo) {
		if (headerInfo.getDocumentCount() == 0) {
			this.favoritesGroup.setVisibility(View.GONE);
		} else {
			this.favoritesGroup.setVisibility(View.VISIBLE);
			
					// Width and margins come from the same flags and dp formula as
					// updateLayoutWidths, with slightly different landscape and embedded figures;
					// afterwards only containerWidthPx is read, and only in the tablet branch.
					float scale = this.getResources().getDisplayMetrics().density;
					
					int containerWidthPx = 0;
					int leftMarginA = 0;
					int leftMarginB = 0;
					int leftMarginC = 0;
					int bottomMarging = 0;
					int topMargin = 0;
					
					if (AppContext.landscapeLayout) {
						if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
							containerWidthPx = (int) (186 * scale + 0.5f);
							leftMarginA = (int) (14 * scale + 0.5f);
							leftMarginB = (int) (4 * scale + 0.5f);
							leftMarginC = (int) (3 * scale + 0.5f);
						} else {
							containerWidthPx = (int) (317 * scale + 0.5f);
							leftMarginA = (int) (23 * scale + 0.5f);
							leftMarginB = (int) (27 * scale + 0.5f);
							leftMarginC = (int) (30 * scale + 0.5f);
						}
						bottomMarging = (int) (28 * scale + 0.5f);
						topMargin = (int) (76 * scale + 0.5f);
					}
					
					if (AppContext.embeddedMenuLayout) {
						if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
							containerWidthPx = (int) (244 * scale + 0.5f);
							leftMarginA = (int) (20 * scale + 0.5f);
							leftMarginB = (int) (10 * scale + 0.5f);
							leftMarginC = (int) (10 * scale + 0.5f);
						} 
						else {
							containerWidthPx = (int) (302 * scale + 0.5f);
							leftMarginA = (int) (0 * scale + 0.5f);
							leftMarginB = (int) (0 * scale + 0.5f);
							leftMarginC = (int) (0 * scale + 0.5f);
							int leftMarginD = (int) (296 * scale + 0.5f);
						}
						bottomMarging = (int) (28 * scale + 0.5f);
						topMargin = (int) (76 * scale + 0.5f);
					}
							
			if (AppContext.tabletLayout) {
					// Slot 0 sizes the highlighted recipe container and targets
					// firstFavoriteImage; slots 1 and 2 size their own containers and hide their
					// title and icon. Each slot that has a matching document defers its image load
					// to a one-shot pre-draw listener, so with two documents slot 2 gets no image
					// here.
					for (int i = 0; i < 3; i++) {
					if (i == 0) {
						LinearLayout.LayoutParams lpParams = ((LinearLayout.LayoutParams) this.highlightedRecipeContainer.getLayoutParams());

						lpParams.width = containerWidthPx;
						this.highlightedRecipeContainer.setLayoutParams(lpParams);

						if (headerInfo.getDocuments().size() > i) {
							// The document is held in a final local so the anonymous listener can
							// capture it.
							final Document doc = headerInfo.getDocuments().get(i);
							OnPreDrawListener listener = new OnPreDrawListener() {
								@Override
								public boolean onPreDraw() {
									HomeHeaderView.this.firstFavoriteImage.getViewTreeObserver().removeOnPreDrawListener(this);
									imageManager.displayDocumentImageWithLoader(firstFavoriteImage, firstFavoriteOverlay, doc, true);
									return true;
								}};
							this.firstFavoriteImage.getViewTreeObserver().addOnPreDrawListener(listener);
						}
					} else if (i == 1) {
						LinearLayout.LayoutParams lpParams = ((LinearLayout.LayoutParams) this.secondFavoriteContainer.getLayoutParams());

						lpParams.width = containerWidthPx;

						this.secondFavoriteTitle.setVisibility(View.GONE);
						this.secondFavoriteContainer.setLayoutParams(lpParams);
						if (headerInfo.getDocuments().size() > i) {
							final Document doc = headerInfo.getDocuments().get(i);
							OnPreDrawListener listener = new OnPreDrawListener() {
								@Override
								public boolean onPreDraw() {
									HomeHeaderView.this.secondFavoriteImage.getViewTreeObserver().removeOnPreDrawListener(this);
									imageManager.displayDocumentImageWithLoader(secondFavoriteImage, secondFavoriteOverlay, doc, true);
									return true;
								}};
							this.secondFavoriteImage.getViewTreeObserver().addOnPreDrawListener(listener);
						}
					
						this.secondFavoriteIcon.setVisibility(View.GONE);
					} else if (i == 2) {
						LinearLayout.LayoutParams lpParams = ((LinearLayout.LayoutParams) this.thirdFavoriteContainer.getLayoutParams());

						lpParams.width = containerWidthPx;

						this.thirdFavoriteTitle.setVisibility(View.GONE);
						this.thirdFavoriteIcon.setVisibility(View.GONE);
						this.thirdFavoriteContainer.setLayoutParams(lpParams);

						if (headerInfo.getDocuments().size() > i) {
							// Use this.secondFavoriteOverlay instead of a third overlay view.
							final Document doc = headerInfo.getDocuments().get(i);
							OnPreDrawListener listener = new OnPreDrawListener() {
								@Override
								public boolean onPreDraw() {
									HomeHeaderView.this.thirdFavoriteImage.getViewTreeObserver().removeOnPreDrawListener(this);
									imageManager.displayDocumentImageWithLoader(thirdFavoriteImage, secondFavoriteOverlay, doc, true);
									return true;
								}};
							this.thirdFavoriteImage.getViewTreeObserver().addOnPreDrawListener(listener);
						}
					}
				}
				// Empty slots are then turned back into placeholders. With one document, both the
				// second and third slots show the translated "add favorites" title, their icon and
				// a local drawable stretched with FIT_XY; with two documents only the third slot
				// does. Three or more leave the slots as the loop set them.
				int count = headerInfo.getDocumentCount();

				if (count == 1) {
					LinearLayout.LayoutParams lpParams = ((LinearLayout.LayoutParams) this.secondFavoriteContainer.getLayoutParams());
					
					lpParams.width = containerWidthPx;
					this.secondFavoriteContainer.setLayoutParams(lpParams);
					
					this.secondFavoriteTitle.setVisibility(View.VISIBLE);
					this.secondFavoriteTitle.setText(LottusseHelper.getTranslation("home", "addfavorites"));
					Fonts.applyTabletFont(this.secondFavoriteTitle, 35);
					this.secondFavoriteImage.setImageDrawable(this.getResources().getDrawable(R.drawable.fond_cool_grey_resize));
					this.secondFavoriteImage.setScaleType(ScaleType.FIT_XY);
					this.secondFavoriteIcon.setVisibility(View.VISIBLE);
					
					lpParams = ((LinearLayout.LayoutParams) this.thirdFavoriteContainer.getLayoutParams());
					lpParams.width = containerWidthPx;
					this.thirdFavoriteContainer.setLayoutParams(lpParams);
					
					this.thirdFavoriteTitle.setVisibility(View.VISIBLE);
					this.thirdFavoriteIcon.setVisibility(View.VISIBLE);
					
					this.thirdFavoriteTitle.setText(LottusseHelper.getTranslation("home", "addfavorites"));
					Fonts.applyTabletFont(this.thirdFavoriteTitle, 35);
					this.thirdFavoriteImage.setImageDrawable(this.getResources().getDrawable(R.drawable.fond_cool_grey_resize));
					this.thirdFavoriteImage.setScaleType(ScaleType.FIT_XY);
				} 
				else if (count == 2) {
					LinearLayout.LayoutParams lpParams = ((LinearLayout.LayoutParams) this.thirdFavoriteContainer.getLayoutParams());
					
					lpParams.width = containerWidthPx;
					this.thirdFavoriteContainer.setLayoutParams(lpParams);
					
					this.thirdFavoriteIcon.setVisibility(View.VISIBLE);
					this.thirdFavoriteTitle.setVisibility(View.VISIBLE);
					this.thirdFavoriteTitle.setText(LottusseHelper.getTranslation("home", "addfavorites"));
					Fonts.applyTabletFont(this.thirdFavoriteTitle, 35);
					this.thirdFavoriteImage.setImageDrawable(this.getResources().getDrawable(R.drawable.fond_cool_grey_resize));
					this.thirdFavoriteImage.setScaleType(ScaleType.FIT_XY);
				}
			}
			else {
				// The phone layout shows only the first document; if getDocuments() is empty, a
				// local placeholder image is used instead.
				if (headerInfo.getDocuments().size() == 0) {
					this.favoriteImage.setImageResource(R.drawable.item_favorite);
				} else {
					// The header info is captured rather than the document, so the first document
					// is looked up when the pre-draw fires.
					final HomeHeaderInfo info = headerInfo;
					OnPreDrawListener listener = new OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {
							HomeHeaderView.this.favoriteImage.getViewTreeObserver().removeOnPreDrawListener(this);
							imageManager.displayDocumentImageWithLoader(favoriteImage, favoriteImageOverlay, info.getDocuments().get(0), true);
							return true;
						}};
					this.favoriteImage.getViewTreeObserver().addOnPreDrawListener(listener);
				}
			}

			this.favoritesHeaderTitle.setText(LottusseHelper.getTranslation("home", "myfavorites"));

			// Exactly one document uses the singular translation key and any other count the
			// plural one; in both, every "%s1" is replaced by the count, so 3 documents yield the
			// plural text with 3.
			if (headerInfo.getDocumentCount() == 1) {
				this.savedRecipesCountText.setText(LottusseHelper.getTranslation("home", "numrecipesaved").replace("%s1", String.valueOf(headerInfo.getDocumentCount())));
			} else {
				this.savedRecipesCountText.setText(LottusseHelper.getTranslation("home", "numrecipessaved").replace("%s1", String.valueOf(headerInfo.getDocumentCount())));
			}

		}

	}
	
	/**
	 * Forwards a tap on the planner container to onPlannerClicked.
	 */
	@Click(R.id.menuPlannerContainer)
	public void onPlannerClick(View b2) {
		if (this.callback != null && this.callback.get() != null) {
			this.callback.get().onPlannerClicked(this);
		}
	}
		
	/**
	 * Binds the three blocks in order and then the phone-only label; the tablet branch of
	 * bindFavorites also sets highlightedRecipeContainer's width, which bindRecipe leaves alone.
	 * updateLayoutWidths is not part of this sequence.
	 */
	public void bindAll(HomeHeaderInfo headerInfo) {
		bindRecipe(headerInfo);
		bindFavorites(headerInfo);
		bindMenuPlanner();
		updateMoreRecipesLabel();
	}
	
	/**
	 * The favorites tab reports onPlannerClicked, the same callback as the planner container.
	 */
	@Click(R.id.favoritesTab)
	public void onCalendarClick(View b2) {
		if (this.callback != null && this.callback.get() != null) {
			this.callback.get().onPlannerClicked(this);
		}
	}
	
	/**
	 * The "more recipes" label reports onPlannerClicked as well.
	 */
	@Click(R.id.moreRecipesText)
	public void onMoreClick(View b2) {
		if (this.callback != null && this.callback.get() != null) {
			this.callback.get().onPlannerClicked(this);
		}
	}
	
	/**
	 * Returns the stored reference itself, which is null if setCallback was never called.
	 */
	public WeakReference<Callback> getCallback() {
		return callback;
	}

	/**
	 * Null until the first bind, and null again after any bind whose header had no recipe.
	 */
	public Recipe getHighlightedRecipe() {
		return highlightedRecipe;
	}

	/**
	 * Only the tablet container widths are recomputed here; favorites and planner content stay as
	 * last bound.
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateLayoutWidths();
	}

	/**
	 * The caller owns the WeakReference and must keep the receiver strongly reachable; passing
	 * null disconnects all taps and the banner notice.
	 */
	public void setCallback(WeakReference<Callback> callback) {
		this.callback = callback;
	}

}

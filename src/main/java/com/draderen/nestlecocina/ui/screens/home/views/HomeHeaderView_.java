/*
 * Creates a HomeHeaderView from item_home_header and binds its views and click handlers. The
 * constructors attach the image manager singleton through a temporarily swapped notifier.
 * onFinishInflate inflates the layout on its first call and has the notifier run onViewChanged,
 * which looks up each view field and attaches listeners that forward to the header's click
 * methods. Instances made in code should come from a build method, since that is what triggers the
 * inflate; without it the view fields remain null and no clicks are wired.
 */
package com.draderen.nestlecocina.ui.screens.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.ui.toolkit.ImageManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeHeaderView_ extends HomeHeaderView implements OnViewChangedListener {

	/**
	 * True after the first inflation; a repeated onFinishInflate skips straight to the superclass
	 * hook, so the layout is never added twice.
	 */
	private boolean viewInflated = false;
	/**
	 * Per-instance notifier: only this view registers on it, so notifyViewChanged reaches this
	 * view's onViewChanged alone.
	 */
	private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

	public HomeHeaderView_(Context context) {
		super(context);
		init();
	}

	public HomeHeaderView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HomeHeaderView_(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Each build overload constructs the view and then calls onFinishInflate itself. A view made
	 * in code is not inflated from XML, so without this call it would never get its layout or
	 * bindings.
	 */
	public static HomeHeaderView build(Context context) {
		HomeHeaderView_ instance = new HomeHeaderView_(context);
		instance.onFinishInflate();
		return instance;
	}

	public static HomeHeaderView build(Context context, AttributeSet attrs) {
		HomeHeaderView_ instance = new HomeHeaderView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static HomeHeaderView build(Context context, AttributeSet attrs,	int defStyle) {
		HomeHeaderView_ instance = new HomeHeaderView_(context, attrs, defStyle);
		instance.onFinishInflate();
		return instance;
	}

	/**
	 * The static notifier is replaced while registering, so this listener is tied to the
	 * instance's own notifier. Restoring previousNotifier afterwards keeps an outer view's pending
	 * registration intact. Only the image manager is attached here, unlike the card view, which
	 * also takes the mediator.
	 */
	private void init() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		imageManager = ImageManager_.getInstance(getContext());
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onFinishInflate() {
		if (!viewInflated) {
			viewInflated = true;
			// Inflates the layout with this view as its root, so the lookups in onViewChanged
			// search inside it.
			inflate(getContext(), R.layout.item_home_header, this);
			notifier.notifyViewChanged(this::findViewById);
		}
		super.onFinishInflate();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Each field is looked up by id and cast. An id absent from the layout leaves its field
		// null, and a view of another type throws ClassCastException here.
		votesText = (TextView) hasViews.findViewById(R.id.votesText);
		secondFavoriteIcon = (ImageView) hasViews.findViewById(R.id.secondFavoriteIcon);
		voteStar3 = (ImageView) hasViews.findViewById(R.id.voteStar3);
		difficultyIcon = (ImageView) hasViews.findViewById(R.id.difficultyIcon);
		kcalTitle = (TextView) hasViews.findViewById(R.id.kcalTitle);
		videoIcon = (ImageView) hasViews.findViewById(R.id.videoIcon);
		kcalText = (TextView) hasViews.findViewById(R.id.kcalText);
		menuPlannerBannerImage = (ImageView) hasViews.findViewById(R.id.menuPlannerBannerImage);
		extraImage = (ImageView) hasViews.findViewById(R.id.extraImage);
		timeText = (TextView) hasViews.findViewById(R.id.timeText);
		secondFavoriteImage = (ImageView) hasViews.findViewById(R.id.secondFavoriteImage);
		favoritesHeaderTitle = (TextView) hasViews.findViewById(R.id.favoritesHeaderTitle);
		menuPlannerLunchWebView = (WebView) hasViews.findViewById(R.id.menuPlannerLunchWebView);
		highlightedRecipeImageOverlay = (ImageView) hasViews.findViewById(R.id.placeholderView);
		voteStar2 = (ImageView) hasViews.findViewById(R.id.voteStar2);
		recipeNameText = (TextView) hasViews.findViewById(R.id.recipeNameText);
		menuPlannerDinnerWebView = (WebView) hasViews.findViewById(R.id.menuPlannerDinnerWebView);
		rootGroupA = (ViewGroup) hasViews.findViewById(R.id.rootGroupA);
		favoriteImageOverlay = (ImageView) hasViews.findViewById(R.id.favoriteImageOverlay);
		voteStar1 = (ImageView) hasViews.findViewById(R.id.voteStar1);
		firstFavoriteOverlay = (ImageView) hasViews.findViewById(R.id.firstFavoriteOverlay);
		fourthFavoriteExtraImage = (ImageView) hasViews.findViewById(R.id.fourthFavoriteExtraImage);
		thirdFavoriteExtraImage = (ImageView) hasViews.findViewById(R.id.thirdFavoriteExtraImage);
		favoritesGroup = (ViewGroup) hasViews.findViewById(R.id.favoritesGroup);
		menuPlannerTitle = (TextView) hasViews.findViewById(R.id.menuPlannerTitle);
		savedRecipesCountText = (TextView) hasViews.findViewById(R.id.savedRecipesCountText);
		difficultyTitle = (TextView) hasViews.findViewById(R.id.difficultyTitle);
		thirdFavoriteImage = (ImageView) hasViews.findViewById(R.id.thirdFavoriteImage);
		highlightedRecipeImage = (ImageView) hasViews.findViewById(R.id.photoView);
		highlightedRecipeContainer = (RelativeLayout) hasViews.findViewById(R.id.highlightedRecipeContainer);
		thirdFavoriteIcon = (ImageView) hasViews.findViewById(R.id.thirdFavoriteIcon);
		secondFavoriteTitle = (TextView) hasViews.findViewById(R.id.secondFavoriteTitle);
		firstFavoriteImage = (ImageView) hasViews.findViewById(R.id.firstFavoriteImage);
		menuPlannerSmartphoneBannerImage = (ImageView) hasViews.findViewById(R.id.menuPlannerSmartphoneBannerImage);
		voteStar4 = (ImageView) hasViews.findViewById(R.id.voteStar4);
		timeIcon = (ImageView) hasViews.findViewById(R.id.timeIcon);
		thirdFavoriteContainer = (RelativeLayout) hasViews.findViewById(R.id.thirdFavoriteContainer);
		recipeOfTheDayTitle = (TextView) hasViews.findViewById(R.id.recipeOfTheDayTitle);
		secondFavoriteContainer = (RelativeLayout) hasViews.findViewById(R.id.secondFavoriteContainer);
		recipeDescriptionText = (TextView) hasViews.findViewById(R.id.recipeDescriptionText);
		highlightedRecipeImageOverlay = (ImageView) hasViews.findViewById(R.id.highlightedRecipeOverlay);
		thirdFavoriteTitle = (TextView) hasViews.findViewById(R.id.thirdFavoriteTitle);
		secondFavoriteOverlay = (ImageView) hasViews.findViewById(R.id.secondFavoriteOverlay);
		favoriteImage = (ImageView) hasViews.findViewById(R.id.favoriteImage);
		rootGroupB = (ViewGroup) hasViews.findViewById(R.id.rootGroupB);
		firstFavoriteExtraImage = (ImageView) hasViews.findViewById(R.id.firstFavoriteExtraImage);
		secondFavoriteExtraImage = (ImageView) hasViews.findViewById(R.id.secondFavoriteExtraImage);
		moreRecipesText = (TextView) hasViews.findViewById(R.id.moreRecipesText);
		voteStar5 = (ImageView) hasViews.findViewById(R.id.voteStar5);

		// Each listener is attached only when its view was found, so a missing view leaves that
		// click unhandled instead of throwing NullPointerException.
		if (menuPlannerBannerImage != null) {
			menuPlannerBannerImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							HomeHeaderView_.this.onMoreClick(view);
						}
					});
		}

		// favoritesGroup takes the click for the whole favorites block, so taps on children that
		// are not clickable themselves reach onFavoritesClick.
		if (favoritesGroup != null) {
			favoritesGroup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					HomeHeaderView_.this.onFavoritesClick(view);
				}
			});
		}

		// The two web views forward to different handlers: lunch goes to onPlannerClick and dinner
		// to onCalendarClick.
		if (menuPlannerLunchWebView != null) {
			menuPlannerLunchWebView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					HomeHeaderView_.this.onPlannerClick(view);
				}
			});
		}

		if (menuPlannerDinnerWebView != null) {
			menuPlannerDinnerWebView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					HomeHeaderView_.this.onCalendarClick(view);
				}
			});
		}

		// Only rootGroupA gets a click handler; rootGroupB is bound above but is given none here.
		if (rootGroupA != null) {
			rootGroupA.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					HomeHeaderView_.this.onHighlightClick(view);
				}
			});
		}
	}

}

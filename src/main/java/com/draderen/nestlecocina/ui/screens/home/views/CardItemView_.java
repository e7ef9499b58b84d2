/*
 * Builds a CardItemView from the item_card layout and wires it up. Each constructor attaches the
 * image manager and interactor mediator singletons. onFinishInflate then inflates the layout once
 * and has the notifier run onViewChanged, which fills the view fields, hooks the card click and
 * registers the actor observers. A view created in code must come from a build method, which calls
 * onFinishInflate; otherwise its fields stay null.
 */
package com.draderen.nestlecocina.ui.screens.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.applogic.mediator.InteractorsMediator_;
import com.draderen.nestlecocina.ui.toolkit.ImageManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardItemView_ extends CardItemView
		implements OnViewChangedListener {

	/**
	 * Set by the first onFinishInflate, so any later call does not add a second copy of the
	 * layout.
	 */
	private boolean viewInflated = false;

	private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

	public CardItemView_(Context context) {
		super(context);
		init();
	}

	public CardItemView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CardItemView_(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public static CardItemView build(Context context) {
		CardItemView_ instance = new CardItemView_(context);
		instance.onFinishInflate();
		return instance;
	}

	public static CardItemView build(Context context, AttributeSet attrs) {
		CardItemView_ instance = new CardItemView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static CardItemView build(Context context, AttributeSet attrs,
			int defStyle) {
		CardItemView_ instance = new CardItemView_(context, attrs, defStyle);
		instance.onFinishInflate();
		return instance;
	}

	/**
	 * Swaps in this view's own notifier while registering, so the listener lands on it rather than
	 * on whichever notifier was current. It then restores the previous one, leaving any enclosing
	 * setup as it was.
	 */
	private void init() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(notifier);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		imageManager = ImageManager_.getInstance(getContext());
		interactorsMediator = InteractorsMediator_.getInstance(getContext());
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onFinishInflate() {
		if (!viewInflated) {
			viewInflated = true;
			inflate(getContext(), R.layout.item_card, this);
			// Calls onViewChanged with findViewById as the lookup; the view fields are null until
			// this runs.
			notifier.notifyViewChanged(this::findViewById);
		}
		super.onFinishInflate();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		placeholderView = (ImageView) hasViews
				.findViewById(R.id.placeholderView);
		recipeCountView = (TextView) hasViews.findViewById(R.id.recipeCount);
		titleView = (TextView) hasViews.findViewById(R.id.titleView);
		categoryIcon = (ImageView) hasViews.findViewById(R.id.categoryIcon);
		photoView = (ImageView) hasViews.findViewById(R.id.photoView);
		videoIcon = (ImageView) hasViews.findViewById(R.id.videoIcon);
		View view_cardLayout = hasViews.findViewById(R.id.cardLayout);
		if (view_cardLayout != null) {
			view_cardLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CardItemView_.this.onCardClicked(view);
				}
			});
		}

		// Registers the observers as soon as the views exist; after a detach, onAttachedToWindow
		// registers them again.
		registerActors();
	}

}

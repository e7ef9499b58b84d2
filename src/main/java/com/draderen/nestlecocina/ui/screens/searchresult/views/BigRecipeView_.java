/*
 * Subclass of BigRecipeView that wires up what BigRecipeView's annotations declare. It sets
 * imageManager in every constructor. On the first onFinishInflate it inflates big_recipe_item into
 * itself, then looks up each child view by id and attaches the favorite and background click
 * listeners. The create factories call onFinishInflate right after construction, so their views
 * come back ready to bind. A view made with new has null child fields until onFinishInflate runs.
 */
package com.draderen.nestlecocina.ui.screens.searchresult.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.ui.toolkit.ImageManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BigRecipeView_ extends BigRecipeView implements OnViewChangedListener {
    /**
     * Makes inflation and view lookup happen at most once, even if onFinishInflate is called more
     * than once.
     */
    private boolean mAlreadyInflated_ = false;
    /**
     * Each instance has its own notifier, which later drives onViewChanged for this view alone.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BigRecipeView_(Context context) {
        super(context);
        this.init_();
    }

    public BigRecipeView_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.init_();
    }

    public BigRecipeView_(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
        this.init_();
    }

    public static BigRecipeView create(Context context) {
        // onFinishInflate is called here because a view built in code would otherwise never
        // inflate its layout.
        BigRecipeView_ view = new BigRecipeView_(context);
        view.onFinishInflate();
        return view;
    }

    public static BigRecipeView create(Context context, AttributeSet attributeSet) {
        BigRecipeView_ view = new BigRecipeView_(context, attributeSet);
        view.onFinishInflate();
        return view;
    }

    public static BigRecipeView create(Context context, AttributeSet attributeSet, int style) {
        BigRecipeView_ view = new BigRecipeView_(context, attributeSet, style);
        view.onFinishInflate();
        return view;
    }

    private void init_() {
        // Makes this instance's notifier the current one while registering, so the listener lands
        // on onViewChangedNotifier_. The previous notifier is restored afterwards so outer
        // construction is unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Obtained from ImageManager_.getInstance with this view's context.
        this.imageManager = ImageManager_.getInstance(this.getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if(!this.mAlreadyInflated_) {
            this.mAlreadyInflated_ = true;
            // Passing this view as the root attaches the layout's children directly to it.
            inflate(this.getContext(), R.layout.big_recipe_item, this);
            // Runs onViewChanged, using this view's findViewById as the lookup.
            this.onViewChangedNotifier_.notifyViewChanged(this::findViewById);
        }

        // Runs on every call, including after the first, so superclass handling is never skipped.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Several fields read ids with different names: thumbnail from recipe_thumb, videoBadge
        // from play_icon, extraIcon from favorite_icon, difficultyIcon from icon_difficulty.
        // Renaming an id in the layout means changing it here. An id that is missing leaves its
        // field null.
        this.ratingStar3 = (ImageView)hasViews.findViewById(R.id.rating_star_3);
        this.difficultyIcon = (ImageView)hasViews.findViewById(R.id.icon_difficulty);
        this.titleText = (TextView)hasViews.findViewById(R.id.recipe_title);
        this.subtitleText = (TextView)hasViews.findViewById(R.id.subtitle_text);
        this.ratingStar1 = (ImageView)hasViews.findViewById(R.id.rating_star_1);
        this.ratingStar2 = (ImageView)hasViews.findViewById(R.id.rating_star_2);
        this.videoBadge = (ImageView)hasViews.findViewById(R.id.play_icon);
        this.thumbnailOverlay = (ImageView)hasViews.findViewById(R.id.recipe_thumb_overlay);
        this.ratingStar5 = (ImageView)hasViews.findViewById(R.id.rating_star_5);
        this.subtitleIcon = (ImageView)hasViews.findViewById(R.id.subtitle_icon);
        this.favoriteButton = (ImageView)hasViews.findViewById(R.id.favorite_button);
        this.difficultyText = (TextView)hasViews.findViewById(R.id.difficulty_text);
        this.extraIcon = (ImageView)hasViews.findViewById(R.id.favorite_icon);
        this.ratingStar4 = (ImageView)hasViews.findViewById(R.id.rating_star_4);
        this.thumbnail = (ImageView)hasViews.findViewById(R.id.recipe_thumb);
        this.votesText = (TextView)hasViews.findViewById(R.id.votes_text);
        this.descriptionText = (TextView)hasViews.findViewById(R.id.recipe_description);
        // The listener is attached only if the button exists in the layout.
        if(this.favoriteButton != null) {
            this.favoriteButton.setOnClickListener(new BigRecipeView_$1(this));
        }

        // bg has no field of its own; it is looked up here only to receive the card click
        // listener.
        View background = hasViews.findViewById(R.id.bg);
        if(background != null) {
            background.setOnClickListener(new BigRecipeView_$2(this));
        }

    }
}

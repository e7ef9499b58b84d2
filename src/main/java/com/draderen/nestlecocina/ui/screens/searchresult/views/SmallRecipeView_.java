/*
 * Creates and inflates the small recipe card declared by SmallRecipeView and wires its fields and
 * click handling. Each constructor calls init_, which registers this view with a per-instance
 * notifier and injects imageManager. onFinishInflate inflates small_recipe_item into the view once
 * and fires the notifier. That runs onViewChanged, which assigns the seventeen view fields from
 * layout IDs and attaches click listeners forwarding to onCardClick and onFavoriteClick. The build
 * factories perform inflation immediately, so the returned view can be bound straight away.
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

public final class SmallRecipeView_
    extends SmallRecipeView
    implements OnViewChangedListener
{

    /**
     * Holds the listener registered in init_ and notifies it once, after the layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Stops a second call to onFinishInflate, from build plus the framework, from inflating the
     * children again.
     */
    private boolean alreadyInflated_ = false;

    public SmallRecipeView_(Context context) {
        super(context);
        init_();
    }

    public SmallRecipeView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SmallRecipeView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Construction alone leaves every view field null, so this calls onFinishInflate before
     * handing the view out.
     */
    public static SmallRecipeView build(Context context) {
        SmallRecipeView_ instance = new SmallRecipeView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static SmallRecipeView build(Context context, AttributeSet attrs) {
        SmallRecipeView_ instance = new SmallRecipeView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SmallRecipeView build(Context context, AttributeSet attrs, int defStyle) {
        SmallRecipeView_ instance = new SmallRecipeView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The notifier swap is scoped to registration: the previous notifier is restored afterwards,
     * so an enclosing component's notifier is left as it was.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before inflation so imageManager is ready by the time bind schedules the thumbnail
        // load.
        imageManager = ImageManager_.getInstance(this.getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.small_recipe_item, this);
            // findViewById serves as the lookup, so IDs resolve inside this card's own children.
            onViewChangedNotifier_.notifyViewChanged(this::findViewById);
        }
        // The superclass runs on every call, including repeats that skip inflation.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tagText = ((TextView) hasViews.findViewById(R.id.timeText));
        difficultyText = ((TextView) hasViews.findViewById(R.id.difficultyText));
        votesText = ((TextView) hasViews.findViewById(R.id.votesText));
        ratingStar1 = ((ImageView) hasViews.findViewById(R.id.star1));
        ratingStar3 = ((ImageView) hasViews.findViewById(R.id.star3));
        difficultyIcon = ((ImageView) hasViews.findViewById(R.id.difficultyImage));
        titleText = ((TextView) hasViews.findViewById(R.id.titleText));
        fallbackImage = ((ImageView) hasViews.findViewById(R.id.recipeImageLoader));
        videoIcon = ((ImageView) hasViews.findViewById(R.id.recipeImageSmallPlay));
        subtitleText = ((TextView) hasViews.findViewById(R.id.subtitleText));
        badge = ((ImageView) hasViews.findViewById(R.id.recipeImagePlay));
        thumbnail = ((ImageView) hasViews.findViewById(R.id.recipeImage));
        ratingStar4 = ((ImageView) hasViews.findViewById(R.id.star4));
        ratingStar5 = ((ImageView) hasViews.findViewById(R.id.star5));
        tagIcon = ((ImageView) hasViews.findViewById(R.id.timeImage));
        ratingStar2 = ((ImageView) hasViews.findViewById(R.id.star2));
        favoriteIcon = ((ImageView) hasViews.findViewById(R.id.favoriteImage));
        // The card root is looked up only to attach the click listener and is not kept in a field.
        View cardView = hasViews.findViewById(R.id.smallRecipeView);
        if (cardView!= null) {
            cardView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Forwarding to onCardClick means the callback, bound-document and visibility
                    // checks still apply.
                    SmallRecipeView_.this.onCardClick(view);
                }

            });
        }
        // A null check guards each listener, so a layout without favoriteImage simply gets no
        // favourite click. Taps go through onFavoriteClick's same guards.
        if (favoriteIcon!= null) {
            favoriteIcon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SmallRecipeView_.this.onFavoriteClick(view);
                }

            });
        }
    }
}

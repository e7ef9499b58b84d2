/*
 * Builds a cover-flow recipe card from the coverflow_recipe_item layout and connects its child
 * views to the fields it inherits from CoverFlowRecipeView. Each constructor calls init_, which
 * registers this view with its own notifier and fetches the image manager. The view's children are
 * not created by the constructor. They appear when onFinishInflate runs, either from the build
 * factories or from the framework after XML inflation. onFinishInflate then hands the new
 * hierarchy to onViewChanged, which assigns the fields and routes clicks on the card background to
 * onCardClick.
 */
package com.draderen.nestlecocina.ui.screens.searchresult.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.ui.toolkit.ImageManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CoverFlowRecipeView_
    extends CoverFlowRecipeView
    implements OnViewChangedListener
{

    /**
     * Per-instance notifier. It holds the listener registered during init_ and is fired once,
     * after the layout has been inflated into this view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Guards against inflating twice. onFinishInflate can run both from a build factory and from
     * the framework, and a second inflate would add a duplicate set of children.
     */
    private boolean alreadyInflated_ = false;

    public CoverFlowRecipeView_(Context context) {
        super(context);
        init_();
    }

    public CoverFlowRecipeView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CoverFlowRecipeView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Factory for creating the card in code. A bare constructor does not inflate, so
     * onFinishInflate is called here. Without it, every view field would stay null.
     */
    public static CoverFlowRecipeView build(Context context) {
        CoverFlowRecipeView_ instance = new CoverFlowRecipeView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static CoverFlowRecipeView build(Context context, AttributeSet attrs) {
        CoverFlowRecipeView_ instance = new CoverFlowRecipeView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CoverFlowRecipeView build(Context context, AttributeSet attrs, int defStyle) {
        CoverFlowRecipeView_ instance = new CoverFlowRecipeView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Installs this instance's notifier as the current one for the duration of registration, so
     * registerOnViewChangedListener attaches to it. Afterwards it restores the previous notifier,
     * leaving any enclosing component's notifier as it was.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Dependency setup happens here, before inflation, so imageManager is already set when
        // onViewChanged and any later binding run.
        imageManager = ImageManager_.getInstance(this.getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.coverflow_recipe_item, this);
            // findViewById is passed as the HasViews lookup, so onViewChanged resolves IDs against
            // the children just inflated into this view.
            onViewChangedNotifier_.notifyViewChanged(this::findViewById);
        }
        // The superclass is called on every invocation, including repeats that skip inflation.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        descriptionText = ((TextView) hasViews.findViewById(R.id.subtitleText));
        thumbnail = ((ImageView) hasViews.findViewById(R.id.recipeImage));
        cardBackground = ((RelativeLayout) hasViews.findViewById(R.id.coverFlowRecipeView));
        statusBadge = ((ImageView) hasViews.findViewById(R.id.recipeImageSeen));
        titleText = ((TextView) hasViews.findViewById(R.id.titleText));
        overlayIcon = ((ImageView) hasViews.findViewById(R.id.recipeImagePlay));
        thumbnailOverlay = ((ImageView) hasViews.findViewById(R.id.recipeImageLoader));
        videoBadge = ((ImageView) hasViews.findViewById(R.id.recipeImageBigPlay));
        // The click listener is attached only when the card root exists in the layout. It
        // delegates to onCardClick in the base class.
        if (cardBackground!= null) {
            cardBackground.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CoverFlowRecipeView_.this.onCardClick(view);
                }

            });
        }
    }
}

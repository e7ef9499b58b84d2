/*
 * Generated subclass that wires SearchRecipeView to its layout. Each constructor runs init, which
 * registers this view as a listener on its own notifier and assigns imageManager. onFinishInflate
 * inflates recipe_search_item once and notifies that notifier. This calls onViewChanged, which
 * looks up every child view and attaches the click handler. Because registration happens in the
 * constructor and inflation later, the view fields and click wiring exist only after
 * onFinishInflate.
 */
package com.draderen.nestlecocina.ui.commonviews;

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

public final class SearchRecipeView_
    extends SearchRecipeView
    implements OnViewChangedListener
{

    /**
     * Prevents a second inflation when onFinishInflate runs from both a build method and XML
     * inflation.
     */
    private boolean inflated = false;

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public SearchRecipeView_(Context context) {
        super(context);
        init();
    }

    public SearchRecipeView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchRecipeView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Views built in code never pass through XML inflation, so onFinishInflate is called here to
     * inflate the layout and bind the fields before the view is returned.
     */
    public static SearchRecipeView build(Context context) {
        SearchRecipeView_ instance_ = new SearchRecipeView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public static SearchRecipeView buildWithAttributes(Context context, AttributeSet attrs) {
        SearchRecipeView_ instance_ = new SearchRecipeView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static SearchRecipeView buildWithStyle(Context context, AttributeSet attrs, int styleResId) {
        SearchRecipeView_ instance_ = new SearchRecipeView_(context, attrs, styleResId);
        instance_.onFinishInflate();
        return instance_;
    }

    private void init() {
        // registerOnViewChangedListener attaches to whichever notifier is current, so this view's
        // notifier is swapped in first, making it receive the registration. The previous notifier
        // is restored afterwards so any enclosing view's registration is not disturbed.
        // imageManager is therefore set during construction, before bindRecipe can use it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        imageManager = ImageManager_ .getInstance(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext() , R.layout.recipe_search_item, this) ;
            notifier.notifyViewChanged(this::findViewById);
        }
        super .onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        difficultyIcon = (ImageView) hasViews.findViewById(R.id.difficultyIcon);
        badge = (ImageView) hasViews.findViewById(R.id.badge);
        image = (ImageView) hasViews.findViewById(R.id.image);
        kcalLabel = (TextView) hasViews.findViewById(R.id.kcalLabel);
        titleText = (TextView) hasViews.findViewById(R.id.titleText);
        descriptionText = (TextView) hasViews.findViewById(R.id.descriptionText);
        kcalText = (TextView) hasViews.findViewById(R.id.kcalText);
        timeText = (TextView) hasViews.findViewById(R.id.timeText);
        timeIcon = (ImageView) hasViews.findViewById(R.id.timeIcon);
        difficultyText = (TextView) hasViews.findViewById(R.id.difficultyText);
        imageOverlay = (ImageView) hasViews.findViewById(R.id.imageOverlay);
        {
            // The click handler is attached only if the layout contains recipeLayout. Otherwise
            // clicks never reach onRecipeClick.
            View view = hasViews.findViewById(R.id.recipeLayout);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SearchRecipeView_.this.onRecipeClick(view);
                    }

                }
                );
            }
        }
    }

}

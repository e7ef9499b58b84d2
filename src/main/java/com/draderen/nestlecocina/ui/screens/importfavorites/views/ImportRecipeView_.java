/*
 * Subclass that connects ImportRecipeView to its layout. Each constructor runs init, which
 * registers this view with its own change notifier and gets the ImageManager. onFinishInflate
 * inflates the row layout once and then sends a notification, which runs onViewChanged to look up
 * the child views and attach the click listeners. The build methods call onFinishInflate directly,
 * because a view created in code does not get that callback from the framework.
 */
package com.draderen.nestlecocina.ui.screens.importfavorites.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.ui.toolkit.ImageManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImportRecipeView_
    extends ImportRecipeView
    implements OnViewChangedListener
{

    /**
     * Stops the layout from being inflated twice when onFinishInflate is called both by build and
     * by the framework.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public ImportRecipeView_(Context context) {
        super(context);
        init();
    }

    public ImportRecipeView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ImportRecipeView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public static ImportRecipeView build(Context context) {
        ImportRecipeView_ instance = new ImportRecipeView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ImportRecipeView build(Context context, AttributeSet attrs) {
        ImportRecipeView_ instance = new ImportRecipeView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ImportRecipeView build(Context context, AttributeSet attrs, int defStyle) {
        ImportRecipeView_ instance = new ImportRecipeView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    private void init() {
        // Registration goes to whichever notifier is current, so this view's own notifier is put
        // in place for the call and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        imageManager = ImageManager_.getInstance(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.import_recipe_item, this);
            // Runs onViewChanged through this view's findViewById, so the fields are set before
            // super.onFinishInflate runs.
            viewChangedNotifier.notifyViewChanged(this::findViewById);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        removeButton = ((ImageButton) hasViews.findViewById(R.id.removeButton));
        photoView = ((ImageView) hasViews.findViewById(R.id.photoView));
        placeholderView = ((ImageView) hasViews.findViewById(R.id.placeholderView));
        subtitleView = ((TextView) hasViews.findViewById(R.id.subtitleView));
        statusView = ((TextView) hasViews.findViewById(R.id.statusView));
        titleView = ((TextView) hasViews.findViewById(R.id.titleView));
        selectButton = ((ImageButton) hasViews.findViewById(R.id.selectButton));
        // A listener is attached only when the layout contains that button; each click goes to the
        // matching guarded handler in ImportRecipeView.
        if (removeButton != null) {
            removeButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ImportRecipeView_.this.onRemoveClick(view);
                }
            });
        }
        if (selectButton != null) {
            selectButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ImportRecipeView_.this.onSelectClick(view);
                }
            });
        }
    }

}

/*
 * Concrete subclass that fills in RecipeDetailImageFragment's annotated members. During onCreate
 * it reads the document argument, gets the ImageManager instance and calls onAfterInject.
 * onCreateView inflates the layout when the parent returns no view. onViewCreated fires the
 * notifier, whose onViewChanged looks up the three views by id and then calls setupViews, so the
 * views are resolved only after rootView is set.
 */
package com.draderen.nestlecocina.ui.screens.recipedetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.ui.toolkit.ImageManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecipeDetailImageFragment_
        extends RecipeDetailImageFragment
        implements HasViews, OnViewChangedListener {

    public static final String DOCUMENT_ARG = "document";
    private View rootView;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public static RecipeDetailImageFragment_$FragmentBuilder_ builder() {
        return new RecipeDetailImageFragment_$FragmentBuilder_();
    }

    private void init_(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadArguments();
        this.imageManager = ImageManager_.getInstance(getActivity());
        onAfterInject();
    }

    private void loadArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("document")) {
                this.document = ((Document) args.getSerializable("document"));
            }
        }
    }

    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root view, so lookups return null
        // rather than throwing.
        if (this.rootView == null) {
            return null;
        }
        return this.rootView.findViewById(id);
    }

    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped so that registerOnViewChangedListener in init_ registers with
        // this fragment's own notifier; the previous one is restored afterwards so other instances
        // are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);

        init_(savedInstanceState);

        super.onCreate(savedInstanceState);

        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        this.rootView = super.onCreateView(inflater, group, bundle);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.recipe_detail_image_fragment, group, false);
        }
        return this.rootView;
    }

    public void onDestroyView() {
        // Clearing the root view makes later findViewById calls return null instead of views from
        // a destroyed hierarchy.
        this.rootView = null;
        super.onDestroyView();
    }

    public void onViewChanged(HasViews hasViews) {
        this.photoView = ((ImageView) hasViews.findViewById(R.id.photoView));
        this.loadingLayout = ((RelativeLayout) hasViews.findViewById(R.id.loadingLayout));
        this.loadingImage = ((ImageView) hasViews.findViewById(R.id.loadingImage));
        setupViews();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Because this runs after super.onViewCreated, the parent's top bar setup and analytics
        // event happen before setupViews starts the loader.
        this.viewChangedNotifier_.notifyViewChanged(this);
    }
}

package com.draderen.nestlecocina.ui.screens.recipedetail;

import android.view.ViewTreeObserver;

// Loads the recipe photo once the view is about to be drawn and its size is known.
class RecipeDetailFragment$9
        implements ViewTreeObserver.OnPreDrawListener {
    final RecipeDetailFragment fragment;

    RecipeDetailFragment$9(RecipeDetailFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onPreDraw() {
        // Removed before loading, so the image is requested only once. Returning true lets the
        // current frame draw as usual.
        this.fragment.photo.getViewTreeObserver().removeOnPreDrawListener(this);
        this.fragment.imageManager.displayDocumentImageWithLoader(this.fragment.photo, this.fragment.photoFrame, this.fragment.document, true);
        return true;
    }
}

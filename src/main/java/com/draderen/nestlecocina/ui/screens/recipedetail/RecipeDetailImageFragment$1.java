package com.draderen.nestlecocina.ui.screens.recipedetail;

import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;

// Loads the full-width image once the photo view is about to be drawn.
class RecipeDetailImageFragment$1
        implements ViewTreeObserver.OnPreDrawListener {
    final RecipeDetailImageFragment fragment;
    final DisplayMetrics metrics;

    RecipeDetailImageFragment$1(RecipeDetailImageFragment fragment, DisplayMetrics metrics) {
        this.fragment = fragment;
        this.metrics = metrics;
    }

    public boolean onPreDraw() {
        // Removed first, so the image is requested once. The width passed is the display width
        // captured in setupViews, not the view's own width.
        this.fragment.photoView.getViewTreeObserver().removeOnPreDrawListener(this);
        this.fragment.imageManager.displayDocumentImage(this.fragment.photoView, this.metrics.widthPixels, this.fragment.document, this.fragment.loadingLayout, this.fragment.loadingImage);
        return true;
    }
}

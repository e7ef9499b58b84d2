package com.draderen.nestlecocina.ui.screens.searchresult.views;

import android.view.ViewTreeObserver;

import com.draderen.nestlecocina.applogic.entities.recipe.Document;

/**
 * One-shot pre-draw hook that starts the image load once the thumbnail is laid out.
 */
class BigRecipeView$1 implements ViewTreeObserver.OnPreDrawListener {
    final BigRecipeView view;

    final Document document;

    BigRecipeView$1(BigRecipeView view, Document document) {
        this.view = view;
        this.document = document;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first keeps later frames from loading the image again.
        view.thumbnail.getViewTreeObserver().removeOnPreDrawListener(this);
        view.imageManager.displayDocumentImageWithLoader(view.thumbnail, view.thumbnailOverlay, this.document, true);

        // Returning true lets the current frame draw.
        return true;
    }
}

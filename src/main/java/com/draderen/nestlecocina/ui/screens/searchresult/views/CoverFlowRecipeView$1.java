package com.draderen.nestlecocina.ui.screens.searchresult.views;

import android.view.ViewTreeObserver;

import com.draderen.nestlecocina.applogic.entities.recipe.Document;

/**
 * One-shot pre-draw hook that loads the cover image once the thumbnail is measured.
 */
class CoverFlowRecipeView$1 implements ViewTreeObserver.OnPreDrawListener {
    final CoverFlowRecipeView view;

    final Document document;

    CoverFlowRecipeView$1(CoverFlowRecipeView view, Document document) {
        this.view = view;
        this.document = document;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first makes the load run once per bind.
        view.thumbnail.getViewTreeObserver().removeOnPreDrawListener(this);
        view.imageManager.displayDocumentImageWithLoader(view.thumbnail, view.thumbnailOverlay, this.document, true);

        return true;
    }
}

package com.draderen.nestlecocina.ui.screens.searchresult.views;

/**
 * Receives taps from BigRecipeView, which passes itself so the listener can read getDocument.
 */
public interface BigRecipeView$Callback {
    void onCardClicked(BigRecipeView view);
    void onFavoriteClicked(BigRecipeView view);
}

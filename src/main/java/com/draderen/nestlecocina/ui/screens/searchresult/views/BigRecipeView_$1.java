/*
 * Click listener that forwards a favorite-button click to the card's onFavoriteClick.
 */
package com.draderen.nestlecocina.ui.screens.searchresult.views;

import android.view.View;

class BigRecipeView_$1 implements View.OnClickListener {
    final BigRecipeView_ view;

    BigRecipeView_$1(BigRecipeView_ view) {
        this.view = view;
    }

    @Override
    public void onClick(View clickedView) {
        this.view.onFavoriteClick(clickedView);
    }
}

/*
 * Click listener that forwards a click on the card background to the card's onCardClick.
 */
package com.draderen.nestlecocina.ui.screens.searchresult.views;

import android.view.View;

class BigRecipeView_$2 implements View.OnClickListener {
    final BigRecipeView_ view;

    BigRecipeView_$2(BigRecipeView_ view) {
        this.view = view;
    }

    @Override
    public void onClick(View clickedView) {
        this.view.onCardClick(clickedView);
    }
}

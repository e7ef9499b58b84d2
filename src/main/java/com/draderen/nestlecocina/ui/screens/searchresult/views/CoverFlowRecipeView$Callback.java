package com.draderen.nestlecocina.ui.screens.searchresult.views;

/**
 * Gets card taps from CoverFlowRecipeView; there is no favorite action here.
 */
public interface CoverFlowRecipeView$Callback {
    void onCardClicked(CoverFlowRecipeView view);
}

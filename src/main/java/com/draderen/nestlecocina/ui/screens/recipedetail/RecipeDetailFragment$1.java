/*
 * One-shot global-layout listener on the fragment's description panel: on the first completed
 * layout pass it unregisters itself and does nothing more.
 */
package com.draderen.nestlecocina.ui.screens.recipedetail;

import android.view.ViewTreeObserver;

class RecipeDetailFragment$1
    implements ViewTreeObserver.OnGlobalLayoutListener
{

    RecipeDetailFragment$1(RecipeDetailFragment recipedetailfragment)
    {
        fragment = recipedetailfragment;
    }

    public void onGlobalLayout()
    {
        fragment.descriptionPanel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    final RecipeDetailFragment fragment;
}

/*
 * One-shot global-layout listener that records the ingredients panel's laid-out height in
 * ingredientsOffset and, on a tablet layout not yet switched to wide, asks the fragment to lay out
 * wide tiles.
 */
package com.draderen.nestlecocina.ui.screens.recipedetail;

import android.view.ViewTreeObserver;

import com.draderen.nestlecocina.main.AppContext;

class RecipeDetailFragment$2
    implements ViewTreeObserver.OnGlobalLayoutListener
{

    RecipeDetailFragment$2(RecipeDetailFragment recipedetailfragment)
    {
        fragment = recipedetailfragment;
    }

    public void onGlobalLayout()
    {
        fragment.ingredientsOffset = fragment.ingredientsPanel.getHeight();
        if(!fragment.wideLayout && AppContext.tabletLayout)
            fragment.layoutWideTiles();
        // Unregistering as the last step means both steps above run only on the first completed
        // layout pass.
        fragment.ingredientsPanel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    final RecipeDetailFragment fragment;
}

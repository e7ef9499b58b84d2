/*
 * One-shot global-layout listener that stores the preparation list's laid-out height in
 * preparationOffset, read after layout so it is the real size, and then unregisters itself.
 */
package com.draderen.nestlecocina.ui.screens.recipedetail;

import android.view.ViewTreeObserver;

class RecipeDetailFragment$3
    implements ViewTreeObserver.OnGlobalLayoutListener
{

    RecipeDetailFragment$3(RecipeDetailFragment recipedetailfragment)
    {
        fragment = recipedetailfragment;
    }

    public void onGlobalLayout()
    {
        fragment.preparationOffset = fragment.preparationList.getHeight();
        fragment.preparationList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    final RecipeDetailFragment fragment;
}

/*
 * One-shot global-layout listener that saves the nutrition list's height, taken after layout so it
 * is not 0, into nutritionOffset and then unregisters itself.
 */
package com.draderen.nestlecocina.ui.screens.recipedetail;

import android.view.ViewTreeObserver;

class RecipeDetailFragment$4
    implements ViewTreeObserver.OnGlobalLayoutListener
{

    RecipeDetailFragment$4(RecipeDetailFragment recipedetailfragment)
    {
        fragment = recipedetailfragment;
    }

    public void onGlobalLayout()
    {
        fragment.nutritionOffset = fragment.nutritionList.getHeight();
        fragment.nutritionList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    final RecipeDetailFragment fragment;
}

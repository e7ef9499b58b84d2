/*
 * One-shot global-layout listener that saves the instructions list's height, taken after layout
 * when it is known, into instructionsOffset and then unregisters itself.
 */
package com.draderen.nestlecocina.ui.screens.recipedetail;

import android.view.ViewTreeObserver;

class RecipeDetailFragment$5
    implements ViewTreeObserver.OnGlobalLayoutListener
{

    RecipeDetailFragment$5(RecipeDetailFragment recipedetailfragment)
    {
        fragment = recipedetailfragment;
    }

    public void onGlobalLayout()
    {
        fragment.instructionsOffset = fragment.instructionsList.getHeight();
        fragment.instructionsList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    final RecipeDetailFragment fragment;
}

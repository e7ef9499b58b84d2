/*
 * Animation listener that collapses the instructions list at the end of its animation by giving it
 * a layout height of 0; start and repeat are ignored.
 */
package com.draderen.nestlecocina.ui.screens.recipedetail;

import android.view.animation.Animation;

class RecipeDetailFragment$18
    implements android.view.animation.Animation.AnimationListener
{

    RecipeDetailFragment$18(RecipeDetailFragment recipedetailfragment)
    {
        fragment = recipedetailfragment;
    }

    public void onAnimationEnd(Animation animation)
    {
        android.view.ViewGroup.LayoutParams layoutparams = fragment.instructionsList.getLayoutParams();
        // Needed because the animation only moves pixels; the list's layout height stays unchanged
        // unless it is written here.
        layoutparams.height = 0;
        fragment.instructionsList.setLayoutParams(layoutparams);
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }

    final RecipeDetailFragment fragment;
}

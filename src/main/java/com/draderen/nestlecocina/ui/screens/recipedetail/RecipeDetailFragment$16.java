/*
 * Animation listener that leaves the nutrition list collapsed by setting its layout height to 0
 * when the animation ends; other events are ignored.
 */
package com.draderen.nestlecocina.ui.screens.recipedetail;

import android.view.animation.Animation;

class RecipeDetailFragment$16
    implements android.view.animation.Animation.AnimationListener
{

    RecipeDetailFragment$16(RecipeDetailFragment recipedetailfragment)
    {
        fragment = recipedetailfragment;
    }

    public void onAnimationEnd(Animation animation)
    {
        android.view.ViewGroup.LayoutParams layoutparams = fragment.nutritionList.getLayoutParams();
        // A view Animation does not change layout, so without this the list would return to its
        // full height at the end.
        layoutparams.height = 0;
        fragment.nutritionList.setLayoutParams(layoutparams);
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }

    final RecipeDetailFragment fragment;
}

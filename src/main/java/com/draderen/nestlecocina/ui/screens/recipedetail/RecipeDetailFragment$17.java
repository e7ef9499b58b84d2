/*
 * Restores the nutrition indicator's opacity when its animation ends, using the alpha call the
 * platform level supports.
 */
package com.draderen.nestlecocina.ui.screens.recipedetail;

import android.view.animation.Animation;

class RecipeDetailFragment$17
    implements android.view.animation.Animation.AnimationListener
{

    RecipeDetailFragment$17(RecipeDetailFragment recipedetailfragment)
    {
        fragment = recipedetailfragment;
    }

    public void onAnimationEnd(Animation animation)
    {
        // Below platform level 11 View has no setAlpha(float), so the integer overload is used
        // there.
        if(android.os.Build.VERSION.SDK_INT < 11)
            fragment.nutritionIndicator.setAlpha(250);
        else
            fragment.nutritionIndicator.setAlpha(1.0F);
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }

    final RecipeDetailFragment fragment;
}

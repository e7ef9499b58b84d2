/*
 * Restores the cooking advice indicator's opacity when its animation ends, choosing the alpha call
 * by platform level.
 */
package com.draderen.nestlecocina.ui.screens.recipedetail;

import android.view.animation.Animation;

class RecipeDetailFragment$21
    implements android.view.animation.Animation.AnimationListener
{

    RecipeDetailFragment$21(RecipeDetailFragment recipedetailfragment)
    {
        fragment = recipedetailfragment;
    }

    public void onAnimationEnd(Animation animation)
    {
        // Platform level 11 added View's float setAlpha, so older levels use the integer setAlpha
        // overload.
        if(android.os.Build.VERSION.SDK_INT < 11)
            fragment.cookingAdviceIndicator.setAlpha(250);
        else
            fragment.cookingAdviceIndicator.setAlpha(1.0F);
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }

    final RecipeDetailFragment fragment;
}

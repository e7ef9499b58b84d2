/*
 * Restores the ingredients indicator's opacity when its animation ends, choosing the alpha call by
 * platform level.
 */
package com.draderen.nestlecocina.ui.screens.recipedetail;

import android.view.animation.Animation;

class RecipeDetailFragment$13
    implements android.view.animation.Animation.AnimationListener
{

    RecipeDetailFragment$13(RecipeDetailFragment recipedetailfragment)
    {
        fragment = recipedetailfragment;
    }

    public void onAnimationEnd(Animation animation)
    {
        // Platform level 11 is where View gained setAlpha(float), so older levels fall back to the
        // integer setAlpha overload on the indicator.
        if(android.os.Build.VERSION.SDK_INT < 11)
            fragment.ingredientsIndicator.setAlpha(250);
        else
            fragment.ingredientsIndicator.setAlpha(1.0F);
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }

    final RecipeDetailFragment fragment;
}

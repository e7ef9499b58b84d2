/*
 * Restores the video advice indicator's opacity when its animation ends, with the alpha call
 * chosen by platform level.
 */
package com.draderen.nestlecocina.ui.screens.recipedetail;

import android.view.animation.Animation;

class RecipeDetailFragment$25
    implements android.view.animation.Animation.AnimationListener
{

    RecipeDetailFragment$25(RecipeDetailFragment recipedetailfragment)
    {
        fragment = recipedetailfragment;
    }

    public void onAnimationEnd(Animation animation)
    {
        // View gained setAlpha(float) at platform level 11; older levels take the integer setAlpha
        // overload.
        if(android.os.Build.VERSION.SDK_INT < 11)
            fragment.videoAdviceIndicator.setAlpha(250);
        else
            fragment.videoAdviceIndicator.setAlpha(1.0F);
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }

    final RecipeDetailFragment fragment;
}

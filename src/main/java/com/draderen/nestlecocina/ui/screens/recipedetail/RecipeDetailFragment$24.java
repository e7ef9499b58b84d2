/*
 * Animation listener that keeps the video advice list collapsed by setting its layout height to 0
 * when the animation ends; other events are ignored.
 */
package com.draderen.nestlecocina.ui.screens.recipedetail;

import android.view.animation.Animation;

class RecipeDetailFragment$24
    implements android.view.animation.Animation.AnimationListener
{

    RecipeDetailFragment$24(RecipeDetailFragment recipedetailfragment)
    {
        fragment = recipedetailfragment;
    }

    public void onAnimationEnd(Animation animation)
    {
        android.view.ViewGroup.LayoutParams layoutparams = fragment.videoAdviceList.getLayoutParams();
        // A view Animation leaves layout unchanged, so the list would return to its full height
        // unless 0 is written into its layout params here.
        layoutparams.height = 0;
        fragment.videoAdviceList.setLayoutParams(layoutparams);
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }

    final RecipeDetailFragment fragment;
}

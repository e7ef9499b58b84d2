/*
 * Animation listener that leaves the cooking advice list collapsed by setting its layout height to
 * 0 when the animation ends; other events do nothing.
 */
package com.draderen.nestlecocina.ui.screens.recipedetail;

import android.view.animation.Animation;

class RecipeDetailFragment$20
    implements android.view.animation.Animation.AnimationListener
{

    RecipeDetailFragment$20(RecipeDetailFragment recipedetailfragment)
    {
        fragment = recipedetailfragment;
    }

    public void onAnimationEnd(Animation animation)
    {
        android.view.ViewGroup.LayoutParams layoutparams = fragment.cookingAdviceList.getLayoutParams();
        // The animation alone does not change layout, so the height of 0 has to be written into
        // the layout params for the collapse to last.
        layoutparams.height = 0;
        fragment.cookingAdviceList.setLayoutParams(layoutparams);
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }

    final RecipeDetailFragment fragment;
}

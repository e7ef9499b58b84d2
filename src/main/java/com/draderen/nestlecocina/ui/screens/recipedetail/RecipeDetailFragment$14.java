/*
 * Animation listener that collapses the preparation list when its animation ends by writing a
 * layout height of 0; start and repeat events do nothing.
 */
package com.draderen.nestlecocina.ui.screens.recipedetail;

import android.view.animation.Animation;

class RecipeDetailFragment$14
    implements android.view.animation.Animation.AnimationListener
{

    RecipeDetailFragment$14(RecipeDetailFragment recipedetailfragment)
    {
        fragment = recipedetailfragment;
    }

    public void onAnimationEnd(Animation animation)
    {
        android.view.ViewGroup.LayoutParams layoutparams = fragment.preparationList.getLayoutParams();
        // Writing 0 into the layout params keeps the list collapsed after the animation, which on
        // its own only alters drawing and not layout.
        layoutparams.height = 0;
        fragment.preparationList.setLayoutParams(layoutparams);
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }

    final RecipeDetailFragment fragment;
}

/*
 * Animation listener that collapses the kids advice list when its animation ends by setting a
 * layout height of 0; start and repeat are ignored.
 */
package com.draderen.nestlecocina.ui.screens.recipedetail;

import android.view.animation.Animation;

class RecipeDetailFragment$22
    implements android.view.animation.Animation.AnimationListener
{

    RecipeDetailFragment$22(RecipeDetailFragment recipedetailfragment)
    {
        fragment = recipedetailfragment;
    }

    public void onAnimationEnd(Animation animation)
    {
        android.view.ViewGroup.LayoutParams layoutparams = fragment.kidsAdviceList.getLayoutParams();
        // Without writing the height into the layout params, the list would get its full height
        // back after the animation, which only changes drawing.
        layoutparams.height = 0;
        fragment.kidsAdviceList.setLayoutParams(layoutparams);
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }

    final RecipeDetailFragment fragment;
}

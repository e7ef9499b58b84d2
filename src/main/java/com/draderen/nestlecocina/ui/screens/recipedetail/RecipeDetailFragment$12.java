/*
 * Animation listener that collapses the ingredients panel by setting its layout height to 0 when
 * the animation ends; start and repeat events are ignored.
 */
package com.draderen.nestlecocina.ui.screens.recipedetail;

import android.view.animation.Animation;

class RecipeDetailFragment$12
    implements android.view.animation.Animation.AnimationListener
{

    RecipeDetailFragment$12(RecipeDetailFragment recipedetailfragment)
    {
        fragment = recipedetailfragment;
    }

    public void onAnimationEnd(Animation animation)
    {
        android.view.ViewGroup.LayoutParams layoutparams = fragment.ingredientsPanel.getLayoutParams();
        // The animation itself never changes layout, so the height must be written into the layout
        // params and set back for the collapse to last.
        layoutparams.height = 0;
        fragment.ingredientsPanel.setLayoutParams(layoutparams);
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }

    final RecipeDetailFragment fragment;
}

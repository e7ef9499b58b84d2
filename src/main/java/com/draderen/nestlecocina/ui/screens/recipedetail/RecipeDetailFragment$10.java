/*
 * Animation listener that sets the description panel's layout height to 0 when its animation ends,
 * so the panel stays collapsed; start and repeat events are ignored.
 */
package com.draderen.nestlecocina.ui.screens.recipedetail;

import android.view.animation.Animation;

class RecipeDetailFragment$10
    implements android.view.animation.Animation.AnimationListener
{

    RecipeDetailFragment$10(RecipeDetailFragment recipedetailfragment)
    {
        fragment = recipedetailfragment;
    }

    public void onAnimationEnd(Animation animation)
    {
        android.view.ViewGroup.LayoutParams layoutparams = fragment.descriptionPanel.getLayoutParams();
        // A view Animation only changes how the view is drawn, so without this the panel's real
        // layout height would come back once the animation finishes.
        layoutparams.height = 0;
        fragment.descriptionPanel.setLayoutParams(layoutparams);
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }

    final RecipeDetailFragment fragment;
}

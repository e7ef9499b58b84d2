package com.draderen.nestlecocina.ui.screens.recipedetail;

import android.view.ViewTreeObserver;

// Stores the cooking advice list height once it has been laid out.
class RecipeDetailFragment$6
        implements ViewTreeObserver.OnGlobalLayoutListener {
    final RecipeDetailFragment fragment;

    RecipeDetailFragment$6(RecipeDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void onGlobalLayout() {
        this.fragment.cookingAdviceOffset = this.fragment.cookingAdviceList.getHeight();
        // Removed after the first layout, so the height is stored once and later layouts leave it
        // unchanged.
        this.fragment.cookingAdviceList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}

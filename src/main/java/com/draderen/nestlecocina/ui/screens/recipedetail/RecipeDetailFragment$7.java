package com.draderen.nestlecocina.ui.screens.recipedetail;

import android.view.ViewTreeObserver;

// Stores the kids advice list height once it has been laid out.
class RecipeDetailFragment$7
        implements ViewTreeObserver.OnGlobalLayoutListener {
    final RecipeDetailFragment fragment;

    RecipeDetailFragment$7(RecipeDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void onGlobalLayout() {
        this.fragment.kidsAdviceOffset = this.fragment.kidsAdviceList.getHeight();
        // Removed after the first layout, so the height is stored once and later layouts leave it
        // unchanged.
        this.fragment.kidsAdviceList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}

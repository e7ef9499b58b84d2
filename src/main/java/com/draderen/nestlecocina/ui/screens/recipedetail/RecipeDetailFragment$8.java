package com.draderen.nestlecocina.ui.screens.recipedetail;

import android.view.ViewTreeObserver;

// Stores the video advice list height once it has been laid out.
class RecipeDetailFragment$8
        implements ViewTreeObserver.OnGlobalLayoutListener {
    final RecipeDetailFragment fragment;

    RecipeDetailFragment$8(RecipeDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void onGlobalLayout() {
        this.fragment.videoAdviceOffset = this.fragment.videoAdviceList.getHeight();
        // Removed after the first layout, so the height is stored once and later layouts leave it
        // unchanged.
        this.fragment.videoAdviceList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}

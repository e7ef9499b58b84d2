package com.draderen.nestlecocina.ui.screens.importfavorites.renderers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draderen.library.renderer.Renderer;
import com.draderen.nestlecocina.ui.screens.importfavorites.datasource.ImportableRecipe;
import com.draderen.nestlecocina.ui.screens.importfavorites.views.ImportRecipeView;
import com.draderen.nestlecocina.ui.screens.importfavorites.views.ImportRecipeView_;

import java.lang.ref.WeakReference;

/**
 * Simple renderer class that takes an {@link ImportableRecipe} and updates an
 * {@link ImportRecipeView} with its information.
 *
 */
public class ImportRecipeRenderer extends Renderer<ImportableRecipe> {

    /**
     * Held weakly, so rows do not keep the callback owner alive. The same reference is handed to
     * every view this renderer builds.
     */
    protected WeakReference<ImportRecipeView.Callback> callback;

    @Override
    protected View inflate(LayoutInflater inflater, ViewGroup parent) {
        // The generated subclass is built so its layout is inflated and the child views are bound
        // before bind() is called.
        ImportRecipeView view = ImportRecipeView_.build(parent.getContext());
        // Only the callback set before view creation reaches the view. Calling setCallback later
        // does not update a view that already exists.
        view.setCallback(callback);
        return view;
    }

    @Override
    protected void hookListeners(View view) {
    }

    public void setCallback(WeakReference<ImportRecipeView.Callback> callback) {
        this.callback = callback;
    }

    @Override
    protected void setUpView(View view) {

    }

    @Override
    protected void render() {

        ImportableRecipe recipe = getContent();

        // The root view is always the ImportRecipeView created in inflate, so the cast holds.
        ImportRecipeView view = (ImportRecipeView) getRootView();

        view.bind(recipe);
    }

    public WeakReference<ImportRecipeView.Callback> getCallback() {
        return callback;
    }

}

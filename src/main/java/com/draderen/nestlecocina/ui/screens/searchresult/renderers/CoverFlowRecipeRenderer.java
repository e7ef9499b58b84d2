/*
 * Shows a Document as a CoverFlowRecipeView. inflate builds the view and passes it the callback
 * held at that moment, and render binds the current content to it. setCallback must run before
 * inflation to reach the view, because it only replaces this renderer's field and never updates
 * views that already exist.
 */
package com.draderen.nestlecocina.ui.screens.searchresult.renderers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draderen.library.renderer.Renderer;
import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.ui.screens.searchresult.views.CoverFlowRecipeView;
import com.draderen.nestlecocina.ui.screens.searchresult.views.CoverFlowRecipeView.Callback;
import com.draderen.nestlecocina.ui.screens.searchresult.views.CoverFlowRecipeView_;

import java.lang.ref.WeakReference;

public class CoverFlowRecipeRenderer extends Renderer<Document> {

    /**
     * Stays null until setCallback is called. Views inflated while it is null get a null callback,
     * and their clicks are ignored.
     */
    protected WeakReference<CoverFlowRecipeView.Callback> callback;

    @Override
    protected View inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Built from the parent's context. The LayoutInflater argument is not used.
        CoverFlowRecipeView view = CoverFlowRecipeView_.build(viewGroup.getContext());
        view.setCallback(callback);

        return view;
    }

    @Override
    protected void setUpView(View view) {
        // no-op method
    }

    public void setCallback(WeakReference<CoverFlowRecipeView.Callback> callback) {
        this.callback = callback;
    }

    @Override
    protected void hookListeners(View view) {
        // no-op method
    }

    @Override
    protected void render() {
        // The cast holds only because the root view is the CoverFlowRecipeView created in inflate.
        Document document = getContent();
        ((CoverFlowRecipeView)getRootView()).bindDocument(document);
    }

    public WeakReference<CoverFlowRecipeView.Callback> getCallback() {
        return callback;
    }
}

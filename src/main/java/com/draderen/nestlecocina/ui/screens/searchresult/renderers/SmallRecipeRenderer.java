/*
 * Shows a Document as a SmallRecipeView. inflate creates the view and gives it the callback this
 * renderer holds at that time, and render binds the current content through the view's bind. Set
 * the callback before inflation, since setCallback only stores the reference here and does not
 * reach views already built.
 */
package com.draderen.nestlecocina.ui.screens.searchresult.renderers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draderen.library.renderer.Renderer;
import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.ui.screens.searchresult.views.SmallRecipeView;
import com.draderen.nestlecocina.ui.screens.searchresult.views.SmallRecipeView.Callback;
import com.draderen.nestlecocina.ui.screens.searchresult.views.SmallRecipeView_;

import java.lang.ref.WeakReference;

public class SmallRecipeRenderer extends Renderer<Document> {

    /**
     * Null until setCallback runs. Every view inflated afterwards receives this same reference.
     */
    protected WeakReference<SmallRecipeView.Callback> callback;

    @Override
    protected View inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // The factory builds the view from the parent's context. The inflater parameter plays no
        // part.
        SmallRecipeView view = SmallRecipeView_.build(viewGroup.getContext());
        view.setCallback(callback);

        return view;
    }

    @Override
    protected void setUpView(View view) {
        // no-op method
    }

    public void setCallback(WeakReference<SmallRecipeView.Callback> callback) {
        this.callback = callback;
    }

    @Override
    protected void hookListeners(View view) {
        // no-op method
    }

    @Override
    protected void render() {
        // Works only because getRootView is the SmallRecipeView built by inflate.
        Document document = getContent();
        ((SmallRecipeView)getRootView()).bind(document);
    }

    public WeakReference<SmallRecipeView.Callback> getCallback() {
        return callback;
    }
}

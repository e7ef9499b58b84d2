/*
 * Shows a Document as a BigRecipeView. inflate builds the view and hands it the callback this
 * renderer holds at that moment, and render binds the current content to that view. Call
 * setCallback before inflation, because a later call changes only this renderer's field and not
 * views that were already built.
 */
package com.draderen.nestlecocina.ui.screens.searchresult.renderers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draderen.library.renderer.Renderer;
import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.ui.screens.searchresult.views.BigRecipeView;
import com.draderen.nestlecocina.ui.screens.searchresult.views.BigRecipeView.Callback;
import com.draderen.nestlecocina.ui.screens.searchresult.views.BigRecipeView_;

import java.lang.ref.WeakReference;

public class BigRecipeRenderer extends Renderer<Document> {

    /**
     * Null until setCallback is called. Each inflate copies this same reference into the new view,
     * so one callback object serves every card.
     */
    protected WeakReference<BigRecipeView.Callback> callback;

    @Override
    protected View inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // The view comes from the factory, not from the inflater argument. The factory returns it
        // with its child views already looked up.
        BigRecipeView view = BigRecipeView_.create(viewGroup.getContext());
        view.setCallback(callback);

        return view;
    }

    @Override
    protected void setUpView(View view) {
        // no-op method
    }

    public void setCallback(WeakReference<BigRecipeView.Callback> callback) {
        this.callback = callback;
    }

    @Override
    protected void hookListeners(View view) {
        // no-op method
    }

    @Override
    protected void render() {
        // The cast relies on the root view being the BigRecipeView that inflate returned.
        Document document = getContent();
        ((BigRecipeView)getRootView()).bindDocument(document);
    }

    public WeakReference<BigRecipeView.Callback> getCallback() {
        return callback;
    }
}

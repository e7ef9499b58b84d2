/*
 * Renders a single-mode row. inflate builds one card view and hands it the selection callback, and
 * render binds the group's single item. setCallback has to come before views are inflated, because
 * inflate copies the current reference into each new view and never updates it later.
 */
package com.draderen.nestlecocina.ui.screens.ingredients.renderers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draderen.library.renderer.Renderer;
import com.draderen.nestlecocina.ui.screens.ingredients.datasource.IngredientsCardItemGroup;
import com.draderen.nestlecocina.ui.screens.ingredients.views.IngredientsCardItemView;
import com.draderen.nestlecocina.ui.screens.ingredients.views.IngredientsCardItemView_;

import java.lang.ref.WeakReference;

public class IngredientsCardItemRenderer extends Renderer<IngredientsCardItemGroup> {

    /**
     * The same weak reference is passed unchanged to every card view this renderer builds. The
     * card checks both the reference and its target before calling.
     */
    protected WeakReference<IngredientsCardItemView.Callback> callback;

    @Override
    protected View inflate(final LayoutInflater inflater, final ViewGroup parent) {
        // build is used instead of the inflater, since it also inflates the card's own layout and
        // wires its fields.
        IngredientsCardItemView item = IngredientsCardItemView_.build(parent.getContext());
        item.setCallback(callback);
        return item;
    }

    @Override
    protected void setUpView(View view) {
    }

    @Override
    protected void render() {
        // Only the single slot is read; left and right are ignored in this mode.
        final IngredientsCardItemGroup group = getContent();
        ((IngredientsCardItemView) getRootView()).bind(group.getSingle());
    }

    public void setCallback(WeakReference<IngredientsCardItemView.Callback> callback) {
        this.callback = callback;
    }

    public WeakReference<IngredientsCardItemView.Callback> getCallback() {
        return callback;
    }

    @Override
    protected void hookListeners(View view) {

    }
}

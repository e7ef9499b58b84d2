/*
 * Renders a pair-mode row from a two-card layout. inflate finds the left and right card views
 * once, stores them in fields and gives both the callback. render then binds each half whose slot
 * is set and makes the other half invisible. The stored views are reused for every render, so
 * render sets visibility in both directions each time.
 */
package com.draderen.nestlecocina.ui.screens.ingredients.renderers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.draderen.library.renderer.Renderer;
import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.ui.screens.ingredients.datasource.IngredientsCardItemGroup;
import com.draderen.nestlecocina.ui.screens.ingredients.views.IngredientsCardItemView;

import java.lang.ref.WeakReference;

public class IngredientsGroupedCardItemRenderer extends Renderer<IngredientsCardItemGroup> {

    IngredientsCardItemView rightView;
    IngredientsCardItemView leftView;

    protected WeakReference<IngredientsCardItemView.Callback> callback;

    @Override
    protected View inflate(final LayoutInflater inflater, final ViewGroup parent) {
        // The casts require row_card_double to hold card views with the ids cardLeft and
        // cardRight. Passing false leaves attaching the row to the parent's owner.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.row_card_double, parent, false);

        // The callback reference is copied here, so a later setCallback does not reach views that
        // already exist.
        leftView = (IngredientsCardItemView) view.findViewById(R.id.cardLeft);
        leftView.setCallback(callback);

        rightView = (IngredientsCardItemView) view.findViewById(R.id.cardRight);
        rightView.setCallback(callback);

        return view;
    }

    @Override
    protected void setUpView(View view) {
    }

    @Override
    protected void render() {
        final IngredientsCardItemGroup group = getContent();

        if (group.getLeft() != null) {
            // Visibility is set back to VISIBLE because a reused row may have hidden this half
            // while it showed the odd last pair.
            leftView.setVisibility(View.VISIBLE);
            leftView.bind(group.getLeft());
        } else {
            // INVISIBLE keeps the empty half's space in the layout. The card's handleClick also
            // ignores clicks while it is not VISIBLE.
            leftView.setVisibility(View.INVISIBLE);
        }

        if (group.getRight() != null) {
            rightView.setVisibility(View.VISIBLE);
            rightView.bind(group.getRight());
        } else {
            rightView.setVisibility(View.INVISIBLE);
        }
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

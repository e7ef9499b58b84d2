/*
 * Chooses the renderer class for every row from the builder's own singleMode flag, never from the
 * row's content. The flag is separate from the data collection's singleMode, so a mode switch sets
 * both.
 */
package com.draderen.nestlecocina.ui.screens.ingredients.renderers;

import com.draderen.library.renderer.RendererBuilder;
import com.draderen.nestlecocina.ui.screens.ingredients.datasource.IngredientsCardItemGroup;

import java.util.Collection;

public class IngredientsRendererBuilder extends RendererBuilder {

    protected boolean singleMode = true;

    public IngredientsRendererBuilder(Collection collection) {
        super(collection);
    }

    /**
     * In a given mode every group gets the same class, whatever its slots hold.
     */
    protected Class<?> rendererFor(IngredientsCardItemGroup item) {
        return getSingleMode() ? IngredientsCardItemRenderer.class : IngredientsGroupedCardItemRenderer.class;
    }

    public void setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
    }

    @Override
    protected Class getPrototypeClass(Object object) {
        // Objects handed in by the collection are assumed to be groups; anything else fails this
        // cast.
        return rendererFor((IngredientsCardItemGroup) object);
    }

    public boolean getSingleMode() {
        return singleMode;
    }

}

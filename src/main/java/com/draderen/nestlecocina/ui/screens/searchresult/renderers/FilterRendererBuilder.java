/*
 * RendererBuilder for filter lists that maps every item to FilterItemRenderer, whatever the item
 * holds.
 */
package com.draderen.nestlecocina.ui.screens.searchresult.renderers;

import com.draderen.library.renderer.RendererBuilder;
import com.draderen.nestlecocina.ui.screens.searchresult.datasource.FilterItem;

import java.util.Collection;

public class FilterRendererBuilder extends RendererBuilder {
    public FilterRendererBuilder(Collection prototypes) {
        super(prototypes);
    }

    protected Class<?> resolveRendererClass(FilterItem model) {
        return FilterItemRenderer.class;
    }

    @Override
    protected Class getPrototypeClass(Object object) {
        // Casts blindly, so an object that is not a FilterItem throws ClassCastException here.
        return this.resolveRendererClass((FilterItem)object);
    }
}

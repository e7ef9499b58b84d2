/*
 * RendererBuilder that chooses a renderer class for each search-result Document. The choice uses
 * the global AppContext.tabletLayout flag and two flags kept on the builder. The flags can be
 * changed at any time and are read each time a class is resolved.
 */
package com.draderen.nestlecocina.ui.screens.searchresult.renderers;

import com.draderen.library.renderer.RendererBuilder;
import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.main.AppContext;

import java.util.Collection;

public class SearchResultRendererBuilder extends RendererBuilder {

    public SearchResultRendererBuilder(Collection prototypes) {
        super(prototypes);
    }

    protected Class<?> resolveRendererClass(Document model) {
        // With the defaults, a tablet gets BigRecipeRenderer because cover flow is off, and a
        // phone also gets BigRecipeRenderer. coverFlowEnabled matters only on tablets and
        // bigRecipeEnabled only on phones.
        if(AppContext.tabletLayout) {
            return (this.coverFlowEnabled) ? CoverFlowRecipeRenderer.class : BigRecipeRenderer.class;
        } else {
            return (this.isBigRecipeEnabled()) ? BigRecipeRenderer.class : SmallRecipeRenderer.class;
        }
    }

    public void setBigRecipeEnabled(boolean bigRecipeEnabled) {
        this.bigRecipeEnabled = bigRecipeEnabled;
    }

    public void setCoverFlowEnabled(boolean coverFlowEnabled) {
        this.coverFlowEnabled = coverFlowEnabled;
    }

    @Override
    protected Class getPrototypeClass(Object object) {
        // Any object that is not a Document fails this cast with ClassCastException.
        return this.resolveRendererClass((Document)object);
    }

    public boolean isBigRecipeEnabled() {
        return bigRecipeEnabled;
    }

    public boolean isCoverFlowEnabled() {
        return coverFlowEnabled;
    }

    /**
     * Defaults: big cards on, cover flow off.
     */
    protected boolean bigRecipeEnabled = true;
    protected boolean coverFlowEnabled = false;
}

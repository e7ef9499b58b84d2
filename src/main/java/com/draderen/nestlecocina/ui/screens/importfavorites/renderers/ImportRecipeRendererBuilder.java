package com.draderen.nestlecocina.ui.screens.importfavorites.renderers;

import com.draderen.library.renderer.RendererBuilder;
import com.draderen.nestlecocina.ui.screens.importfavorites.datasource.ImportableRecipe;

import java.util.Collection;

/**
 * A {@link RendererBuilder} used to return the proper renderer for each
 * {@link ImportableRecipe} to be rendered.
 *
 *
 */
public class ImportRecipeRendererBuilder extends RendererBuilder {

    /**
     * Instantiates a new import recipe renderer builder.
     *
     * @param data
     *            the collection that has the data to be rendered.
     */
    public ImportRecipeRendererBuilder(Collection data) {
        super(data);
    }

    /**
     * Every item maps to ImportRecipeRenderer. The bean is taken so other row kinds could map to
     * other renderers here.
     */
    protected Class<?> getRendererClass(ImportableRecipe bean) {
        return ImportRecipeRenderer.class;
    }

    @Override
    protected Class getPrototypeClass(Object item) {
        // Throws ClassCastException if the collection holds anything other than an
        // ImportableRecipe.
        return getRendererClass((ImportableRecipe)item);
    }
}

package com.draderen.nestlecocina.applogic.interactors.getmostviewedrecipes;

import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorResponse;

import java.util.List;

/**
 * Holds the fetched recipes; the inherited success field stores the fromCache flag.
 */
public class GetMostViewedRecipesResponse extends GenericActorResponse {

    protected List<Recipe> recipes;

    public GetMostViewedRecipesResponse(List<Recipe> recipes, boolean fromCache) {
        this.recipes = recipes;
        // success takes fromCache, not whether the fetch succeeded.
        success = fromCache;
    }

    public void setRecipes(List<Recipe> recipes) {
        this.recipes = recipes;
    }

    public List<Recipe> getRecipes() {
        return recipes;
    }

}

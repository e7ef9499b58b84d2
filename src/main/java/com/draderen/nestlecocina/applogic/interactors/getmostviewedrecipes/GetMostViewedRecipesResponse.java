package com.draderen.nestlecocina.applogic.interactors.getmostviewedrecipes;

import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorResponse;

import java.util.List;

/**
 * Holds the fetched recipes; the inherited success field stores the updateUI flag.
 */
public class GetMostViewedRecipesResponse extends GenericActorResponse {

    protected List<Recipe> recipes;

    public GetMostViewedRecipesResponse(List<Recipe> recipes, boolean updateUI) {
        this.recipes = recipes;
        // success takes updateUI, not whether the fetch succeeded.
        success = updateUI;
    }

    public void setRecipes(List<Recipe> recipes) {
        this.recipes = recipes;
    }

    public List<Recipe> getRecipes() {
        return recipes;
    }

}

/*
 * Carries the page of related recipes from GetSimilarRecipesActor to its listener. The list is
 * stored as passed, and the constructor's boolean goes into the inherited success field, which the
 * actor fills from the repository's fromCache value.
 */
package com.draderen.nestlecocina.applogic.interactors.getsimilarrecipes;

import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorResponse;

import java.util.List;

public class GetSimilarRecipesResponse extends GenericActorResponse {

    protected List<Recipe> recipes;


    public GetSimilarRecipesResponse(List<Recipe> recipes, boolean success) {
        super();

        this.recipes = recipes;
        this.success = success;
    }

    public void setRecipes(List<Recipe> recipes) {
        this.recipes = recipes;
    }

    public List<Recipe> getRecipes() {
        return recipes;
    }
}

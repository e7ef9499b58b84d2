/*
 * Carries the recipe produced by GetRandomRecipeActor back to its output listener. The recipe
 * stays mutable through setRecipe, and the flag set in the constructor lives in the inherited
 * GenericActorResponse.
 */
package com.draderen.nestlecocina.applogic.interactors.getrandomrecipe;

import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorResponse;

public class GetRandomRecipeResponse extends GenericActorResponse {
    protected Recipe recipe;

    public GetRandomRecipeResponse(Recipe recipe, boolean fromCache) {

        this.recipe = recipe;
        // success stores fromCache, not whether the fetch worked.
        this.success = fromCache;
    }

    public void setRecipe(Recipe recipe) {
        this.recipe = recipe;
    }

    public Recipe getRecipe() {
        return recipe;
    }
}

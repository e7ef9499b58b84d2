/*
 * Carries the recipe loaded by the day-recipe actor together with the repository's success flag,
 * which is kept in the inherited success field.
 */
package com.draderen.nestlecocina.applogic.interactors.getdayrecipe;

import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorResponse;

public class GetDayRecipeResponse extends GenericActorResponse {

    protected Recipe recipe;

    public GetDayRecipeResponse(Recipe recipe, boolean success) {
        this.recipe = recipe;
        this.success = success;
    }

    public void setRecipe(Recipe recipe) {
        this.recipe = recipe;
    }

    public Recipe getRecipe() {
        return this.recipe;
    }

}

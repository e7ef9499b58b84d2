/*
 * Parameter object for the recipe fetch: GetMostViewedRecipesActor reads limit and filter directly
 * and passes them unchanged to RecipeRepository.fetchRecipes.
 */
package com.draderen.nestlecocina.applogic.interactors.getmostviewedrecipes;

import com.draderen.nestlecocina.applogic.entities.recipe.DocumentSearchFilter;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;

public class GetMostViewedRecipesRequest extends GenericActorRequest {

    protected int limit;
    protected DocumentSearchFilter filter;

    /**
     * This form leaves filter null. limit is not checked, so zero or negative values reach the
     * repository as given.
     */
    public GetMostViewedRecipesRequest(int limit) {
        this.limit = limit;
        this.filter = null;
    }

    public GetMostViewedRecipesRequest(int limit, DocumentSearchFilter filter) {
        this.limit = limit;
        this.filter = filter;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setFilter(DocumentSearchFilter filter) {
        this.filter = filter;
    }

    public DocumentSearchFilter getFilter() {
        return filter;
    }
}

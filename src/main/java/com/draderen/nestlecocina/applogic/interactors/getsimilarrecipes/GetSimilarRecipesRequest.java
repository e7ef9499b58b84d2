package com.draderen.nestlecocina.applogic.interactors.getsimilarrecipes;

import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;

/**
 * Input for the similar recipes lookup: the reference recipe, how many results to return, and
 * which page.
 */
public class GetSimilarRecipesRequest extends GenericActorRequest {

    protected Recipe recipe;

    protected int count;

    protected int page;

    /**
     * Values are stored as given; negative count or page are not rejected here.
     */
    public GetSimilarRecipesRequest(Recipe recipe, int count, int page) {
        this.recipe = recipe;
        this.count = count;
        this.page = page;
    }

    public Recipe getRecipe() {
        return recipe;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRecipe(Recipe recipe) {
        this.recipe = recipe;
    }

    public int getCount() {
        return count;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

}

package com.draderen.nestlecocina.applogic.interactors.getsimilarrecipes;

import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;

/**
 * Input for the similar recipes lookup: the reference recipe, which page, and how many results a
 * page holds.
 */
public class GetSimilarRecipesRequest extends GenericActorRequest {

    protected Recipe recipe;

    protected int page;

    protected int pageSize;

    /**
     * Values are stored as given; a negative page or page size is not rejected here.
     */
    public GetSimilarRecipesRequest(Recipe recipe, int page, int pageSize) {
        this.recipe = recipe;
        this.page = page;
        this.pageSize = pageSize;
    }

    public Recipe getRecipe() {
        return recipe;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setRecipe(Recipe recipe) {
        this.recipe = recipe;
    }

    public int getPage() {
        return page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

}

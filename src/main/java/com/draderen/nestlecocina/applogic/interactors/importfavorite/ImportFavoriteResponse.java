/*
 * Result of a favourite import: a FavoriteImportStatus, the matched recipe, and the constructor's
 * fromCache argument stored in the inherited success field. ImportFavoriteActor fills in the
 * recipe only for IMPORTED; NOT_FOUND and ERROR responses carry a null recipe and false. Status
 * and recipe can both be changed after construction through their setters.
 */
package com.draderen.nestlecocina.applogic.interactors.importfavorite;

import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorResponse;

public class ImportFavoriteResponse extends GenericActorResponse {

    protected FavoriteImportStatus status;

    protected Recipe recipe;

    public ImportFavoriteResponse(FavoriteImportStatus status, Recipe recipe, boolean fromCache) {
        this.status = status;
        this.recipe = recipe;
        this.success = fromCache;
    }

    public void setRecipe(Recipe recipe) {
        this.recipe = recipe;
    }

    public void setStatus(FavoriteImportStatus status) {
        this.status = status;
    }

    public FavoriteImportStatus getStatus() {
        return status;
    }

    public Recipe getRecipe() {
        return recipe;
    }
}

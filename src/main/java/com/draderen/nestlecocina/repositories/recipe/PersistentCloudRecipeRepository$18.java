/*
 * Adapts a cloud failure callback to the caller's failure response, passing the exception
 * unchanged to the repository's notifyFailure. It holds no completion callback, so there is no
 * step to finish afterwards.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI;

class PersistentCloudRecipeRepository$18 implements CloudAPI.FailureResponse {
    final PersistentCloudRecipeRepository repository;

    final RecipeRepository.FailureResponse failure;

    PersistentCloudRecipeRepository$18(PersistentCloudRecipeRepository repository, RecipeRepository.FailureResponse failure) {
        this.repository = repository;
        this.failure = failure;
    }

    @Override
    public void onFailure(Exception exception) {
        this.repository.notifyFailure(this.failure, exception);
    }
}

/*
 * Adapts the cloud API's failure callback to the repository layer by passing each reported
 * exception, unchanged, to the parent's notifyFailure along with the caller's repository failure
 * callback.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI;

class FailureForwarder implements CloudAPI.FailureResponse
{
    final PersistentCloudRecipeRepository parent;
    final RecipeRepository.FailureResponse failureResponse;

    FailureForwarder(PersistentCloudRecipeRepository parent, RecipeRepository.FailureResponse failureResponse)
    {
        this.parent = parent;
        this.failureResponse = failureResponse;
    }

    @Override
    public void onFailure(Exception exception)
    {
        parent.notifyFailure(failureResponse, exception);
    }
}

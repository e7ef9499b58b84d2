/*
 * Adapts the cloud API's cancel callback to the repository layer. When the cloud request reports
 * cancellation, the caller's repository cancel callback is handed to the parent's notifyCancelled,
 * which delivers it.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI;

class CancelForwarder implements CloudAPI.CancelResponse
{
    final PersistentCloudRecipeRepository parent;
    final RecipeRepository.CancelResponse cancelResponse;

    CancelForwarder(PersistentCloudRecipeRepository parent, RecipeRepository.CancelResponse cancelResponse)
    {
        this.parent = parent;
        this.cancelResponse = cancelResponse;
    }

    @Override
    public void onCancel()
    {
        parent.notifyCancelled(cancelResponse);
    }
}

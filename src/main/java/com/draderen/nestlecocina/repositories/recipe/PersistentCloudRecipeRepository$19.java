/*
 * Adapts a cloud cancel callback to the caller's cancel response through the repository's
 * notifyCancelled. Like the failure adapter, it holds no completion callback, so nothing follows
 * the notification.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI;

class PersistentCloudRecipeRepository$19 implements CloudAPI.CancelResponse {
    final PersistentCloudRecipeRepository repository;

    final RecipeRepository.CancelResponse cancel;

    PersistentCloudRecipeRepository$19(PersistentCloudRecipeRepository repository, RecipeRepository.CancelResponse cancel) {
        this.repository = repository;
        this.cancel = cancel;
    }

    @Override
    public void onCancel() {
        this.repository.notifyCancelled(this.cancel);
    }
}

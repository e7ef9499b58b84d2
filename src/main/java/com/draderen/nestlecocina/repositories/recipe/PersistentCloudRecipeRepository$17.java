/*
 * Adapts the cloud layer's void success callback to the caller's response. When the caller
 * supplied a success response, its onCompleted is posted to the UI thread. When it is null, the
 * success is silently dropped. No sequencer step is involved.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI;
import com.draderen.nestlecocina.utils.Utils;

class PersistentCloudRecipeRepository$17 implements CloudAPI.VoidSuccessResponse {
    final PersistentCloudRecipeRepository repository;

    final RecipeRepository.VoidSuccessResponse success;

    PersistentCloudRecipeRepository$17(PersistentCloudRecipeRepository repository, RecipeRepository.VoidSuccessResponse success) {
        this.repository = repository;
        this.success = success;
    }

    @Override
    public void onSuccess() {
        if (this.success != null) {
            Utils.runOnUiThread(new PersistentCloudRecipeRepository$17$1(this));
        }
    }
}

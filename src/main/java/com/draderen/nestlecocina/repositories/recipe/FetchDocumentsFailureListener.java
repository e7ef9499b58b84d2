/*
 * Handles failure of a cloud query. It passes the exception through the repository to the owner's
 * failure callback, then calls onFinished so that no later step of the sequence runs.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI;

class FetchDocumentsFailureListener implements CloudAPI.FailureResponse {
    final PersistentCloudRecipeRepository$14 owner;
    final SequencedOperation.SequencerStepCompleted completed;

    FetchDocumentsFailureListener(PersistentCloudRecipeRepository$14 owner, SequencedOperation.SequencerStepCompleted completed) {
        this.owner = owner;
        this.completed = completed;
    }

    @Override
    public void onFailure(Exception e) {
        owner.repository.notifyFailure(owner.failure, e);
        completed.onFinished();
    }
}

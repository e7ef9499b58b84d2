/*
 * Handles cancellation of a cloud query. It reports the cancellation through the repository to the
 * owner's cancel callback, then calls onFinished so that no later step of the sequence runs.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI;

class FetchDocumentsCancelListener implements CloudAPI.CancelResponse {
    final PersistentCloudRecipeRepository$14 owner;
    final SequencedOperation.SequencerStepCompleted completed;

    FetchDocumentsCancelListener(PersistentCloudRecipeRepository$14 owner, SequencedOperation.SequencerStepCompleted completed) {
        this.owner = owner;
        this.completed = completed;
    }

    @Override
    public void onCancel() {
        owner.repository.notifyCancelled(owner.cancel);
        completed.onFinished();
    }
}

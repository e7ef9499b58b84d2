/*
 * Relays a cloud fetch cancellation for the fetching step. The caller's cancel response is
 * notified through the repository, and onFinished is then called instead of onStepCompleted.
 * Unlike the step's own cancel, it also finishes the step.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation.SequencerStepCompleted;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI.CancelResponse;

class PersistentCloudRecipeRepository$16$3 implements CloudAPI.CancelResponse {
    final PersistentCloudRecipeRepository$16 step;
    final SequencedOperation.SequencerStepCompleted completed;

    PersistentCloudRecipeRepository$16$3(PersistentCloudRecipeRepository$16 step, SequencedOperation.SequencerStepCompleted completed) {
        this.step = step;
        this.completed = completed;
    }

    @Override
    public void onCancel() {
        this.step.repository.notifyCancelled(this.step.cancel);
        this.completed.onFinished();
    }
}

/*
 * Relays a cloud fetch failure for the fetching step. The exception goes unchanged to the caller's
 * failure response through the repository. onFinished is then called instead of onStepCompleted,
 * so the step hands no result on.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation.SequencerStepCompleted;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI.FailureResponse;

class PersistentCloudRecipeRepository$16$2 implements CloudAPI.FailureResponse {
    final PersistentCloudRecipeRepository$16 step;
    final SequencedOperation.SequencerStepCompleted completed;

    PersistentCloudRecipeRepository$16$2(PersistentCloudRecipeRepository$16 step, SequencedOperation.SequencerStepCompleted completed) {
        this.step = step;
        this.completed = completed;
    }

    @Override
    public void onFailure(Exception exception) {
        this.step.repository.notifyFailure(this.step.failure, exception);
        this.completed.onFinished();
    }
}

/*
 * Handles cancellation of the cloud fetch started by FetchAllDocumentsStep. It reports the
 * cancellation through the repository to the step's cancel callback, then calls onFinished so the
 * sequence ends instead of moving to another step.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI;

class FetchAllDocumentsCancelListener implements CloudAPI.CancelResponse {
    final FetchAllDocumentsStep owner;
    final SequencedOperation.SequencerStepCompleted completed;

    FetchAllDocumentsCancelListener(FetchAllDocumentsStep owner, SequencedOperation.SequencerStepCompleted completed) {
        this.owner = owner;
        this.completed = completed;
    }

    @Override
    public void onCancel() {
        owner.repository.notifyCancelled(owner.cancelResponse);
        completed.onFinished();
    }
}

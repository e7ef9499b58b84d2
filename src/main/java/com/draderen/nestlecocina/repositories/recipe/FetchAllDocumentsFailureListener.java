/*
 * Handles failure of the cloud fetch started by FetchAllDocumentsStep. It passes the exception
 * through the repository to the step's failure callback, then calls onFinished so the sequence
 * ends instead of moving to another step.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI;

class FetchAllDocumentsFailureListener implements CloudAPI.FailureResponse {
    final FetchAllDocumentsStep owner;
    final SequencedOperation.SequencerStepCompleted completed;

    FetchAllDocumentsFailureListener(FetchAllDocumentsStep owner, SequencedOperation.SequencerStepCompleted completed) {
        this.owner = owner;
        this.completed = completed;
    }

    @Override
    public void onFailure(Exception e) {
        owner.repository.notifyFailure(owner.failureResponse, e);
        completed.onFinished();
    }
}

/*
 * Sequenced step that asks the cloud API for documents of every type matching a list of ids
 * supplied by the previous step. execute copies the input list into an array and starts the
 * request with three listeners. The success, failure and cancel listeners share this step and the
 * sequencer callback. Each one either completes the step or finishes the sequence.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeDocType;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;

import java.util.List;

class FetchAllDocumentsStep implements SequencedOperation.SequencerStep {
    final PersistentCloudRecipeRepository repository;
    final RecipeRepository.MultipleDocumentsSuccessResponse successResponse;
    final RecipeRepository.FailureResponse failureResponse;
    final RecipeRepository.CancelResponse cancelResponse;

    FetchAllDocumentsStep(PersistentCloudRecipeRepository repository,
                          RecipeRepository.MultipleDocumentsSuccessResponse successResponse, RecipeRepository.FailureResponse failureResponse, RecipeRepository.CancelResponse cancelResponse) {
        this.repository = repository;
        this.successResponse = successResponse;
        this.failureResponse = failureResponse;
        this.cancelResponse = cancelResponse;
    }

    @Override
    public void cancel() {
        repository.notifyCancelled(cancelResponse);
    }

    @Override
    public void execute(Object input, SequencedOperation.SequencerStepCompleted completed) {
        // The input is expected to be a List of Long ids; their order is kept in the array passed
        // to the request.
        List<Long> ids = (List)input;
        Long[] params = ids.toArray(new Long[ids.size()]);
        // Whichever listener fires decides whether the sequence continues, since all three receive
        // the same completed callback.
        repository.cloudApi.fetchDocumentsByIds(
                RecipeDocType.ALL,
                params,
                null,
                new FetchAllDocumentsSuccessListener(this, completed),
                new FetchAllDocumentsFailureListener(this, completed),
                new FetchAllDocumentsCancelListener(this, completed),
                0).start();
    }
}

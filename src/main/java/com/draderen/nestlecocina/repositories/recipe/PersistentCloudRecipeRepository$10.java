/*
 * First step of the operation built by fetchAllDocuments, where FetchAllDocumentsStep follows it.
 * It keeps the repository and the caller's callbacks. When executed, it schedules the favorites
 * lookup on the database executor and leaves that task to report through completed.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.CancelResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.FailureResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.MultipleDocumentsSuccessResponse;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation.SequencerStep;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation.SequencerStepCompleted;

class PersistentCloudRecipeRepository$10
        implements SequencedOperation.SequencerStep {

    /**
     * The inner task reads database and notifyFailure through this reference; the three callbacks
     * below may each be null.
     */
    final PersistentCloudRecipeRepository repository;
    final RecipeRepository.MultipleDocumentsSuccessResponse response;
    final RecipeRepository.FailureResponse failureResponse;
    final RecipeRepository.CancelResponse cancelResponse;

    PersistentCloudRecipeRepository$10(PersistentCloudRecipeRepository repository,
            RecipeRepository.MultipleDocumentsSuccessResponse response,
            RecipeRepository.FailureResponse failureResponse,
            RecipeRepository.CancelResponse cancelResponse) {
        this.repository = repository;
        this.response = response;
        this.failureResponse = failureResponse;
        this.cancelResponse = cancelResponse;
    }

    @Override
    public void cancel() {
        // Cancellation is only forwarded; notifyCancelled skips a null cancelResponse.
        repository.notifyCancelled(cancelResponse);
    }

    @Override
    public void execute(Object input, SequencedOperation.SequencerStepCompleted completed) {
        // input is unused; as the first step it has no earlier result to read.
        repository.database.execute(new PersistentCloudRecipeRepository$10$1(this, completed));
    }
}

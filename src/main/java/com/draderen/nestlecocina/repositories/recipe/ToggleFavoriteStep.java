/*
 * Sequenced step that marks or unmarks one document as a favorite. It holds the document id, the
 * desired state and the callbacks. execute ignores its input and queues a ToggleFavoriteRunnable
 * on the database executor, which runs the transaction and signals the sequencer. Cancelling only
 * passes the cancel callback to the repository's notifyCancelled.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;

class ToggleFavoriteStep implements SequencedOperation.SequencerStep {
    final PersistentCloudRecipeRepository repository;
    final long id;
    /**
     * When true, the document ends with exactly one favorite row; when false, all its rows are
     * removed.
     */
    final boolean favorite;
    final RecipeRepository.FailureResponse failureResponse;
    final RecipeRepository.ToggleFavoriteSuccessReponse successResponse;
    final RecipeRepository.CancelResponse  cancelResponse;

    ToggleFavoriteStep(PersistentCloudRecipeRepository repository, long id, boolean favorite,
                       RecipeRepository.FailureResponse failureResponse, RecipeRepository.ToggleFavoriteSuccessReponse successResponse, RecipeRepository.CancelResponse cancelResponse) {
        this.repository = repository;
        this.id = id;
        this.favorite = favorite;
        this.failureResponse = failureResponse;
        this.successResponse = successResponse;
        this.cancelResponse = cancelResponse;
    }

    @Override
    public void cancel() {
        repository.notifyCancelled(cancelResponse);
    }

    @Override
    public void execute(Object input, SequencedOperation.SequencerStepCompleted completed) {
        // Returns at once; the runnable later calls completed with the new favorite count or
        // finishes the sequence on failure.
        repository.database.execute(new ToggleFavoriteRunnable(this, completed));
    }
}

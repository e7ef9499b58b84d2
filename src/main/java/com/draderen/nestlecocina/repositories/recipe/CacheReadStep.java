/*
 * Sequenced step that reads a cached query result from local storage for one cache key. It holds
 * the callbacks that the read reports to. execute ignores its input and queues a CacheReadRunnable
 * on the database executor, which reads these fields and later signals the sequencer. Cancelling
 * only passes the cancel callback to the repository's notifyCancelled.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;

class CacheReadStep implements SequencedOperation.SequencerStep {
    final PersistentCloudRecipeRepository repository;
    final String cacheKey;
    /**
     * Either success callback may be null; the runnable then skips that notification.
     */
    final RecipeRepository.MultipleDocumentsSuccessResponse documentsResponse;
    final RecipeRepository.MultipleRecipesSuccessResponse recipesResponse;
    final RecipeRepository.FailureResponse failureResponse;
    final RecipeRepository.CancelResponse cancelResponse;

     CacheReadStep(PersistentCloudRecipeRepository repository, String cacheKey,
                   RecipeRepository.MultipleDocumentsSuccessResponse documentsResponse,
                   RecipeRepository.MultipleRecipesSuccessResponse recipesResponse,
                   RecipeRepository.FailureResponse failureResponse,
                   RecipeRepository.CancelResponse cancelResponse) {
        this.repository = repository;
        this.cacheKey = cacheKey;
        this.documentsResponse = documentsResponse;
        this.recipesResponse = recipesResponse;
        this.failureResponse = failureResponse;
        this.cancelResponse = cancelResponse;
    }

    @Override
    public void cancel() {
        repository.notifyCancelled(cancelResponse);
    }

    @Override
    public void execute(Object input, SequencedOperation.SequencerStepCompleted completed) {
        // Returns at once; completion is signalled later by the runnable through completed, not by
        // this method returning.
        repository.database.execute(new CacheReadRunnable(this, completed));
    }
}

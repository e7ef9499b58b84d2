/*
 * A sequencer step that serves a document list from the local cache. execute hands a cache-reading
 * task to the repository's database executor, passing this step and the completion callback. The
 * task reads the cache key and the caller's callbacks from this step. Either success response may
 * be null, and the task checks each one before posting. cancel only reports the cancellation to
 * the caller.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.CancelResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.FailureResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.MultipleRecipesSuccessResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.MultipleVideoTricksSuccessResponse;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation.SequencerStep;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation.SequencerStepCompleted;

class PersistentCloudRecipeRepository$15 implements SequencedOperation.SequencerStep {
    final PersistentCloudRecipeRepository repository;

    /**
     * Lookup key passed to getCacheCommand; the cloud-fetching step saves result ids under a key
     * of the same name.
     */
    final String cacheKey;
    final RecipeRepository.FailureResponse failure;

    /**
     * Either may be null; each non-null one receives the cached documents cast to its own element
     * type.
     */
    final RecipeRepository.MultipleVideoTricksSuccessResponse videoTricksSuccess;
    final RecipeRepository.MultipleRecipesSuccessResponse recipesSuccess;

    final RecipeRepository.CancelResponse cancel;

    PersistentCloudRecipeRepository$15(PersistentCloudRecipeRepository repository, String cacheKey, RecipeRepository.MultipleVideoTricksSuccessResponse videoTricksSuccess, RecipeRepository.MultipleRecipesSuccessResponse recipesSuccess, RecipeRepository.FailureResponse failure, RecipeRepository.CancelResponse cancel) {
        this.repository = repository;
        this.cacheKey = cacheKey;
        this.videoTricksSuccess = videoTricksSuccess;
        this.recipesSuccess = recipesSuccess;
        this.failure = failure;
        this.cancel = cancel;
    }

    @Override
    public void execute(Object args, SequencedOperation.SequencerStepCompleted stepCompleted) {
        // The task runs through the database's execute, not on the calling thread; the step
        // completes only when the task calls onStepCompleted or onFinished.
        repository.database.execute(new PersistentCloudRecipeRepository$15$1(this, stepCompleted));
    }

    @Override
    public void cancel() {
        repository.notifyCancelled(cancel);
    }
}

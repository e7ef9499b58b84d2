/*
 * A sequencer step that fetches one page of documents of a given type from the cloud for a query.
 * execute builds one listener for each outcome, each holding this step and the completion
 * callback, and starts the request. On success the listener caches the result ids under cacheKey,
 * converts the documents and delivers them. On failure or cancellation the listeners notify the
 * caller and call onFinished. The step's own cancel only notifies the cancel response.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeDocType;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.CancelResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.FailureResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.MultipleRecipesSuccessResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.MultipleVideoTricksSuccessResponse;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation.SequencerStep;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation.SequencerStepCompleted;

class PersistentCloudRecipeRepository$16 implements SequencedOperation.SequencerStep {
    final PersistentCloudRecipeRepository repository;

    /**
     * Key that the success listener saves the result ids under; the cache-reading step looks
     * entries up by a key of the same name.
     */
    final String cacheKey;
    final RecipeDocType docType;
    final int page;

    final String query;
    final RecipeRepository.FailureResponse failure;

    /**
     * Either may be null; the success listener posts only to the non-null ones.
     */
    final RecipeRepository.MultipleVideoTricksSuccessResponse videoTricksSuccess;
    final RecipeRepository.MultipleRecipesSuccessResponse recipesSuccess;

    final RecipeRepository.CancelResponse cancel;

    PersistentCloudRecipeRepository$16(PersistentCloudRecipeRepository repository, RecipeDocType docType, int page, String query, String cacheKey, RecipeRepository.MultipleVideoTricksSuccessResponse videoTricksSuccess, RecipeRepository.MultipleRecipesSuccessResponse recipesSuccess, RecipeRepository.FailureResponse failure, RecipeRepository.CancelResponse cancel) {
        this.repository = repository;
        this.docType = docType;
        this.page = page;
        this.query = query;
        this.cacheKey = cacheKey;
        this.videoTricksSuccess = videoTricksSuccess;
        this.recipesSuccess = recipesSuccess;
        this.failure = failure;
        this.cancel = cancel;
    }

    @Override
    public void execute(Object args, SequencedOperation.SequencerStepCompleted stepCompleted) {
        // execute returns once the request starts; the step completes or finishes only inside one
        // of the three listeners.
        repository.cloudApi.fetchDocuments(docType, page, query, new PersistentCloudRecipeRepository$16$1(this, stepCompleted), new PersistentCloudRecipeRepository$16$2(this, stepCompleted), new PersistentCloudRecipeRepository$16$3(this, stepCompleted), 0).start();
    }

    @Override
    public void cancel() {
        repository.notifyCancelled(cancel);
    }
}

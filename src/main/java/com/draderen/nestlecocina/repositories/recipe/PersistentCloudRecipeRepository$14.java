/*
 * A sequencer step that runs a paged cloud search over documents of one type and leaves the
 * outcome to three listeners. execute passes the doc type, search text, page and page size to the
 * repository's cloudApi. It builds success, failure and cancel listeners, each given this step and
 * the step-completed callback, and starts the request. cancel reports the cancellation to the
 * caller's cancel response through the repository. All fields are final and set in the
 * constructor, so one instance serves one search.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeDocType;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.CancelResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.FailureResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.MultipleDocumentsSuccessResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.MultipleRecipesSuccessResponse;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation.SequencerStep;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation.SequencerStepCompleted;

class PersistentCloudRecipeRepository$14 implements SequencedOperation.SequencerStep {
    /**
     * Owning repository; it supplies cloudApi for the request and notifyCancelled for
     * cancellation.
     */
    final PersistentCloudRecipeRepository repository;

    final RecipeDocType docType;
    final String text;
    final int page;
    final int pageSize;
    final String filter;

    /**
     * The caller's callbacks; the listeners built in execute can reach them because each receives
     * this step.
     */
    final RecipeRepository.MultipleDocumentsSuccessResponse documentsSuccess;
    final RecipeRepository.MultipleRecipesSuccessResponse recipesSuccess;
    final RecipeRepository.FailureResponse failure;
    final RecipeRepository.CancelResponse cancel;

    PersistentCloudRecipeRepository$14(PersistentCloudRecipeRepository repository, RecipeDocType docType, String text, int page, int pageSize, String filter, RecipeRepository.MultipleDocumentsSuccessResponse documentsSuccess, RecipeRepository.MultipleRecipesSuccessResponse recipesSuccess, RecipeRepository.FailureResponse failure, RecipeRepository.CancelResponse cancel) {
        this.repository = repository;
        this.docType = docType;
        this.text = text;
        this.page = page;
        this.pageSize = pageSize;
        this.filter = filter;
        this.documentsSuccess = documentsSuccess;
        this.recipesSuccess = recipesSuccess;
        this.failure = failure;
        this.cancel = cancel;
    }

    @Override
    public void execute(Object args, SequencedOperation.SequencerStepCompleted stepCompleted) {
        // execute returns as soon as the request starts; stepCompleted is never called here and is
        // handed only to the three listeners.
        repository.cloudApi.searchDocuments(docType, text, page, pageSize,
                new FetchDocumentsSuccessListener(this, stepCompleted),
                new FetchDocumentsFailureListener(this, stepCompleted),
                new FetchDocumentsCancelListener(this, stepCompleted), 0).start();
    }

    @Override
    public void cancel() {
        // Only the caller's cancel response is notified here; nothing in this method touches the
        // request already started.
        repository.notifyCancelled(cancel);
    }
}

/*
 * Sequencer step that loads one recipe document from the cloud by its numeric id. execute asks the
 * repository's cloudApi for that document and starts the request. The three handlers it builds
 * read this step's fields and share the sequencer's completion handle, so whichever outcome
 * arrives reports to the caller and settles the step. The input object from earlier steps is
 * ignored. Cancelling the step only notifies the caller's cancel callback through the repository.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;

    class PersistentCloudRecipeRepository$7 implements SequencedOperation.SequencerStep {
        final PersistentCloudRecipeRepository repository;

        final long recipeId;

        final RecipeRepository.SingleDocumentSuccessReponse successResponse;

        final RecipeRepository.FailureResponse failureResponse;

        PersistentCloudRecipeRepository$7(PersistentCloudRecipeRepository repository,
                                          long recipeId,
                                          RecipeRepository.SingleDocumentSuccessReponse successResponse,
                                          RecipeRepository.FailureResponse failureResponse,
                                          RecipeRepository.CancelResponse cancelResponse) {
            super();
            this.repository = repository;
            this.recipeId = recipeId;
            this.successResponse = successResponse;
            this.failureResponse = failureResponse;
            this.cancelResponse = cancelResponse;
        }

        /**
         * Read by the cancel handler and by cancel below.
         */
        final RecipeRepository.CancelResponse cancelResponse;

        @Override
        public void cancel() {
            // Only notifies the caller; nothing here touches a request that execute has already
            // started.
            this.repository.notifyCancelled(this.cancelResponse);
        }

        @Override
        public void execute(final Object o,
                            final SequencedOperation.SequencerStepCompleted sequencerStepCompleted) {
            // The request returned by fetchDocumentById is started at once. Success, failure and
            // cancel each go to their own handler, and all three get the same completion handle.
            this.repository.cloudApi.fetchDocumentById(this.recipeId,
                                       new PersistentCloudRecipeRepository$7$1(this,
                                                                               sequencerStepCompleted),
                                       new PersistentCloudRecipeRepository$7$2(this,
                                                                               sequencerStepCompleted),
                                       new PersistentCloudRecipeRepository$7$3(this,
                                                                               sequencerStepCompleted), 0).start();
        }
    }

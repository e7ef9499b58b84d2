/*
 * Sequencer step that loads a recipe document from the local database by its string id instead of
 * from the cloud. execute hands a Runnable to the repository's database executor. That Runnable
 * reads this step's id and callbacks and uses the sequencer's completion handle to report the
 * result or to finish. The input object from earlier steps is not read.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;

    class PersistentCloudRecipeRepository$8 implements SequencedOperation.SequencerStep {
        final PersistentCloudRecipeRepository repository;

        final String documentId;

        final RecipeRepository.SingleDocumentSuccessReponse successResponse;

        final RecipeRepository.FailureResponse failureResponse;

        PersistentCloudRecipeRepository$8(PersistentCloudRecipeRepository repository,
                                          String documentId,
                                          RecipeRepository.SingleDocumentSuccessReponse
                                                  successResponse,
                                          RecipeRepository.FailureResponse failureResponse,
                                          RecipeRepository.CancelResponse cancelResponse) {
            super();
            this.repository = repository;
            this.documentId = documentId;
            this.successResponse = successResponse;
            this.failureResponse = failureResponse;
            this.cancelResponse = cancelResponse;
        }

        /**
         * Kept for cancel only; the database lookup never reports a cancel.
         */
        final RecipeRepository.CancelResponse cancelResponse;

        @Override
        public void cancel() {
            // Only notifies the caller; nothing here withdraws a lookup already handed to the
            // database executor.
            this.repository.notifyCancelled(this.cancelResponse);
        }

        @Override
        public void execute(Object input,
                            final SequencedOperation.SequencerStepCompleted stepCompleted) {
            // The lookup runs through the database executor rather than on the calling thread, and
            // it completes the step from there.
            this.repository.database.execute(
                    new PersistentCloudRecipeRepository$8$1(this, stepCompleted));
        }
    }

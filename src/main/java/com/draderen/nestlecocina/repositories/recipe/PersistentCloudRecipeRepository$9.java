/*
 * Sequencer step that loads one recipe document from the cloud by its string key. execute asks the
 * repository's cloudApi for the document and starts the request at once. The three handlers it
 * creates read this step's callbacks and share the sequencer's completion handle, so any outcome
 * both informs the caller and settles the step. The input object from earlier steps is ignored.
 * Cancelling only reports to the caller's cancel callback.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;

    class PersistentCloudRecipeRepository$9 implements SequencedOperation.SequencerStep {
        final PersistentCloudRecipeRepository repository;

        final String cloudId;

        final RecipeRepository.SingleDocumentSuccessReponse successResponse;

        final RecipeRepository.FailureResponse failureResponse;

        PersistentCloudRecipeRepository$9(PersistentCloudRecipeRepository repository,
                                          String cloudId,
                                          RecipeRepository.SingleDocumentSuccessReponse successResponse,
                                          RecipeRepository.FailureResponse failureResponse,
                                          RecipeRepository.CancelResponse cancelResponse) {
            super();
            this.repository = repository;
            this.cloudId = cloudId;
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
            // Only notifies the caller; a request already started by execute is not touched here.
            this.repository.notifyCancelled(this.cancelResponse);
        }

        @Override
        public void execute(final Object o,
                            final SequencedOperation.SequencerStepCompleted sequencerStepCompleted) {
            // fetchDocumentByKey is used instead of the numeric lookup. The returned request is
            // started immediately, and each outcome goes to its own handler with the same
            // completion handle.
            this.repository.cloudApi.fetchDocumentByKey(this.cloudId,
                                       new PersistentCloudRecipeRepository$9$1(this,
                                                                               sequencerStepCompleted),
                                       new PersistentCloudRecipeRepository$9$2(this,
                                                                               sequencerStepCompleted),
                                       new PersistentCloudRecipeRepository$9$3(this,
                                                                               sequencerStepCompleted), 0).start();
        }
    }

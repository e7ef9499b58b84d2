/*
 * Forwards a failed cloud fetch by numeric id to the caller's failure callback through the
 * repository's notifyFailure. The exception is passed on unchanged, and onFinished is then called
 * so the sequencer does not wait for a step result that will never arrive.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI;

        class PersistentCloudRecipeRepository$7$2 implements CloudAPI.FailureResponse {
            final PersistentCloudRecipeRepository$7 owner;

            final SequencedOperation.SequencerStepCompleted stepCompleted;

            PersistentCloudRecipeRepository$7$2(PersistentCloudRecipeRepository$7 owner,
                                                SequencedOperation.SequencerStepCompleted stepCompleted) {
                super();
                this.owner = owner;
                this.stepCompleted = stepCompleted;
            }

            @Override
            public void onFailure(final Exception exception) {
                this.owner.repository.notifyFailure(this.owner.failureResponse, exception);
                this.stepCompleted.onFinished();
            }
        }

/*
 * Forwards a failed cloud fetch by key to the caller's failure callback through the repository's
 * notifyFailure. The exception is passed on unchanged, and onFinished is then called so the
 * sequencer stops waiting on this step instead of expecting a document.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI;

        class PersistentCloudRecipeRepository$9$2 implements CloudAPI.FailureResponse {
            final PersistentCloudRecipeRepository$9 owner;

            final SequencedOperation.SequencerStepCompleted stepCompleted;

            PersistentCloudRecipeRepository$9$2(PersistentCloudRecipeRepository$9 owner,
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

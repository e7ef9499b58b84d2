/*
 * Relays a cancelled cloud fetch by numeric id to the caller's cancel callback through the
 * repository's notifyCancelled. It then calls onFinished on the shared completion handle, so the
 * sequencer is told this step produced no result.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI;

        class PersistentCloudRecipeRepository$7$3 implements CloudAPI.CancelResponse {
            final PersistentCloudRecipeRepository$7 owner;

            final SequencedOperation.SequencerStepCompleted stepCompleted;

            PersistentCloudRecipeRepository$7$3(PersistentCloudRecipeRepository$7 owner,
                                                SequencedOperation.SequencerStepCompleted stepCompleted) {
                super();
                this.owner = owner;
                this.stepCompleted = stepCompleted;
            }

            @Override
            public void onCancel() {
                this.owner.repository.notifyCancelled(this.owner.cancelResponse);
                this.stepCompleted.onFinished();
            }
        }

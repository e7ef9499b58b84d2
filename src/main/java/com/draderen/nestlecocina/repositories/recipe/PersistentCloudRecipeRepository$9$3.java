/*
 * Relays a cancelled cloud fetch by key to the caller's cancel callback through the repository's
 * notifyCancelled. It then calls onFinished on the shared completion handle, so the sequencer
 * learns that this step ended without a result.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI;

        class PersistentCloudRecipeRepository$9$3 implements CloudAPI.CancelResponse {
            final PersistentCloudRecipeRepository$9 owner;

            final SequencedOperation.SequencerStepCompleted stepCompleted;

            PersistentCloudRecipeRepository$9$3(PersistentCloudRecipeRepository$9 owner,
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

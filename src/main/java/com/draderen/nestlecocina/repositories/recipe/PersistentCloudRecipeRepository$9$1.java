/*
 * Handles a successful cloud fetch of one document by key inside a sequenced operation. The
 * document is converted through the repository's convertDocuments as a one-element list. The first
 * result is posted to the success callback on the UI thread through a separate Runnable and then
 * handed to the sequencer with onStepCompleted. A null document or an empty conversion result is
 * reported as no results, and any exception is wrapped in a CloudException with code -1; in each
 * of these cases onFinished is called.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.google.common.collect.ImmutableList;
import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI;
import com.draderen.nestlecocina.repositories.recipe.cloud.entities.CloudDocument;
import com.draderen.nestlecocina.repositories.recipe.cloud.exceptions.CloudException;
import com.draderen.nestlecocina.utils.Utils;

import java.util.List;

        class PersistentCloudRecipeRepository$9$1 implements CloudAPI.SingleDocumentSuccessReponse {
            final PersistentCloudRecipeRepository$9 owner;

            final SequencedOperation.SequencerStepCompleted stepCompleted;

            PersistentCloudRecipeRepository$9$1(PersistentCloudRecipeRepository$9 owner,
                                                SequencedOperation.SequencerStepCompleted stepCompleted) {
                super();
                this.owner = owner;
                this.stepCompleted = stepCompleted;
            }

            @Override
            public void onSuccess(final CloudDocument cloudDocument) {
                try {
                    if (cloudDocument != null) {
                        final List<Document> documents =
                                this.owner.repository.convertDocuments(ImmutableList.<CloudDocument>of(cloudDocument),
                                                                       false);
                        // Only the first converted document is used; any further entries in the
                        // list are ignored.
                        if ((documents != null) && (documents.size() > 0)) {
                            final Document document = documents.get(0);
                            if (this.owner.successResponse != null) {
                                // The success callback may be null, so it is posted only when set;
                                // either way, the step still completes on the next line.
                                Utils.runOnUiThread(new PersistentCloudRecipeRepository$9$1$1(this, document));
                            }
                            this.stepCompleted.onStepCompleted(document);
                        } else {
                            this.owner.repository.notifyNoResults(this.owner.failureResponse);
                            this.stepCompleted.onFinished();
                        }
                    } else {
                        this.owner.repository.notifyNoResults(this.owner.failureResponse);
                        this.stepCompleted.onFinished();
                    }
                } catch (Exception e) {
                    this.owner.repository.notifyFailure(this.owner.failureResponse,
                                                        new CloudException(-1,
                                                                           "Exception converting CloudDocument to Document",
                                                                           e));
                    this.stepCompleted.onFinished();
                }
            }
        }

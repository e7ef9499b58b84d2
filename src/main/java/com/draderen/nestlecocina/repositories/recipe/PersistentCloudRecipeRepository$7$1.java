/*
 * Handles a successful cloud fetch of one document by numeric id inside a sequenced operation
 * step. The received CloudDocument is wrapped in a one-element list and converted through the
 * repository's convertDocuments, with false as the second argument. The first converted Document
 * is posted to the caller's success callback on the UI thread, with true as the callback's second
 * argument, and is also handed to the sequencer as this step's output. A null document, an empty
 * conversion result or a thrown exception is reported through the repository's notifyNoResults or
 * notifyFailure and then onFinished is called.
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

        class PersistentCloudRecipeRepository$7$1 implements CloudAPI.SingleDocumentSuccessReponse {
            /**
             * Step that started the fetch; it supplies the repository and the caller's success,
             * failure and cancel callbacks.
             */
            final PersistentCloudRecipeRepository$7 owner;

            /**
             * Sequencer handle shared with the failure and cancel handlers; every branch of
             * onSuccess reports to it.
             */
            final SequencedOperation.SequencerStepCompleted stepCompleted;

            PersistentCloudRecipeRepository$7$1(final PersistentCloudRecipeRepository$7 owner,
                                                final SequencedOperation.SequencerStepCompleted stepCompleted) {
                super();
                this.owner = owner;
                this.stepCompleted = stepCompleted;
            }

            @Override
            public void onSuccess(final CloudDocument cloudDocument) {
                try {
                    if (cloudDocument != null) {
                        // convertDocuments takes a list, so the single document goes in as an
                        // ImmutableList of one and one Document is expected back.
                        final List<Document> documents =
                                this.owner.repository.convertDocuments(ImmutableList.<CloudDocument>of(cloudDocument),
                                                                       false);
                        // A null or empty conversion result is reported as no results, the same as
                        // a null CloudDocument, rather than as a failure.
                        if ((documents != null) && (documents.size() > 0)) {
                            final Document document = documents.get(0);
                            if (this.owner.successResponse != null) {
                                // The callback is posted rather than called directly, so it need
                                // not have run by the time onStepCompleted below is called.
                                Utils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PersistentCloudRecipeRepository$7$1.this.owner
                                                .successResponse.onDocumentLoaded(document,
                                                                                  true);
                                    }
                                });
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
                    // Any exception from conversion or from the callbacks is wrapped in a
                    // CloudException with code -1 and the conversion message, and the sequence is
                    // then finished.
                    this.owner.repository.notifyFailure(this.owner.failureResponse,
                                                        new CloudException(-1,
                                                                           "Exception converting CloudDocument to Document",
                                                                           e));
                    this.stepCompleted.onFinished();
                }
            }
        }

/*
 * Background task that reads one document from the local database by its hid and binds it into a
 * Document through RecipeEntityBinder. It posts the document to the success callback on the UI
 * thread and passes it on as the step's output. Unlike the cloud handlers, a missing row is not
 * treated as an error.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.repositories.recipe.binders.RecipeEntityBinder;
import com.draderen.nestlecocina.repositories.recipe.persistency.entities.DatabaseDocument;
import com.draderen.nestlecocina.utils.Utils;

    class PersistentCloudRecipeRepository$8$1 implements Runnable {
        final PersistentCloudRecipeRepository$8 owner;

        final SequencedOperation.SequencerStepCompleted stepCompleted;

        PersistentCloudRecipeRepository$8$1(PersistentCloudRecipeRepository$8 owner,
                                            SequencedOperation.SequencerStepCompleted stepCompleted) {
            super();
            this.owner = owner;
            this.stepCompleted = stepCompleted;
        }

        @Override
        public void run() {
            // Stays null when no row matches, and that null is what onStepCompleted then passes to
            // the next step.
            Document document = null;
            try {
                DatabaseDocument persistentDocument = this.owner.repository.database
                        .getDocumentByHid(this.owner.documentId);

                // With no matching row the success callback is skipped, but the step still
                // completes normally.
                if (persistentDocument != null) {
                    document = RecipeEntityBinder.fromDatabaseDocument(persistentDocument,
                                                                       this.owner.repository.database);

                    if (this.owner.successResponse != null) {
                        Utils.runOnUiThread(new PersistentCloudRecipeRepository$8$1$1(this, document));
                    }
                }

                this.stepCompleted.onStepCompleted(document);
            } catch (Exception e) {
                // Errors from the lookup or the binding are passed on unwrapped, and the sequence
                // is then finished.
                this.owner.repository.notifyFailure(this.owner.failureResponse, e);
                this.stepCompleted.onFinished();
            }
        }
    }

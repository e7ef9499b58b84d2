/*
 * A sequencer step that loads one document by id from the local database and converts it to a
 * Document, on the database's executor. If there is a success callback, it gets the document on
 * the UI thread, flagged true as cached. The document, or null when nothing was stored, becomes
 * this step's result for the sequencer. Exceptions go to the parent's failure notifier and end the
 * sequence, while cancel only forwards to the parent's cancel notifier.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.repositories.recipe.binders.RecipeEntityBinder;
import com.draderen.nestlecocina.repositories.recipe.persistency.entities.DatabaseDocument;
import com.draderen.nestlecocina.utils.Utils;

class CachedDocumentStep implements SequencedOperation.SequencerStep
{
    final PersistentCloudRecipeRepository parent;
    final long documentId;
    final RecipeRepository.SingleDocumentSuccessReponse documentResponse;
    final RecipeRepository.FailureResponse failureResponse;
    final RecipeRepository.CancelResponse cancelResponse;

    CachedDocumentStep(PersistentCloudRecipeRepository parent, long documentId, RecipeRepository.SingleDocumentSuccessReponse documentResponse, RecipeRepository.FailureResponse failureResponse, RecipeRepository.CancelResponse cancelResponse)
    {
        this.parent = parent;
        this.documentId = documentId;
        this.documentResponse = documentResponse;
        this.failureResponse = failureResponse;
        this.cancelResponse = cancelResponse;
    }

    @Override
    public void cancel()
    {
        parent.notifyCancelled(cancelResponse);
    }

    @Override
    public void execute(Object o, final SequencedOperation.SequencerStepCompleted completed)
    {
        // The read runs inside the runnable given to parent.database.execute, so execute returns
        // at once and completion is signalled later from that runnable.
        parent.database.execute(new Runnable() {
            @Override
            public void run() {

                // Stays null when no row matches the id, and null is still passed on as the step
                // result.
                Document document = null;

                try
                {
                    // ...fetch from local
                    final DatabaseDocument database = parent.database.getDocument(documentId);

                    //If the database contains a Document
                    if (database != null)
                    {
                        //Convert
                        document = RecipeEntityBinder.fromDatabaseDocument(database, parent.database);

                        if (documentResponse != null)
                        {
                            // An effectively final copy, because the anonymous runnable cannot
                            // capture the reassigned variable document.
                            final Document finalDocument = document;
                            Utils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The second argument true marks the document as coming from
                                    // the local cache.
                                    documentResponse.onDocumentLoaded(finalDocument, true);
                                }
                            });
                        }
                    }

                    //If the database does not contain a Document, do nothing
                    completed.onStepCompleted(document);
                }

                catch (Exception e)
                {
                    // On any exception the sequence is closed with onFinished rather than advanced
                    // with onStepCompleted.
                    parent.notifyFailure(failureResponse, e);
                    completed.onFinished();
                }
            }
        });
    }
}

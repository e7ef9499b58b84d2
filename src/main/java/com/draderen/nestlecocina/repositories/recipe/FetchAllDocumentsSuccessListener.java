/*
 * Handles a successful by-id cloud fetch. It converts the cloud documents into app documents,
 * posts a notification to the UI thread when a success callback exists, and passes the converted
 * list to the next step. A null or empty response, or a conversion that yields nothing, is
 * reported as no results and ends the sequence. Any exception is wrapped in a CloudException with
 * code -1 and also ends it.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI;
import com.draderen.nestlecocina.repositories.recipe.cloud.entities.CloudDocument;
import com.draderen.nestlecocina.repositories.recipe.cloud.exceptions.CloudException;
import com.draderen.nestlecocina.utils.Utils;

import java.util.List;

class FetchAllDocumentsSuccessListener implements CloudAPI.MultipleDocumentsSuccessResponse {
    final FetchAllDocumentsStep owner;
    final SequencedOperation.SequencerStepCompleted completed;

    FetchAllDocumentsSuccessListener(FetchAllDocumentsStep owner, SequencedOperation.SequencerStepCompleted completed) {
        this.owner = owner;
        this.completed = completed;
    }

    @Override
    public void onSuccess(List<CloudDocument> documentList, int total) {
        try {
            if(documentList != null && documentList.size() > 0) {
                // Conversion can return null or an empty list even for a non-empty response, so
                // the result is checked again below.
                List<Document> documents = owner.repository.convertDocuments(documentList, false);
                if(documents != null && documents.size() > 0) {
                    if(owner.successResponse != null) {
                        // The posted runnable receives this listener and the converted list.
                        Utils.runOnUiThread(new PersistentCloudRecipeRepository$11$1$1(this, documents));
                    }
                    // The step completes whether or not a success callback was registered.
                    completed.onStepCompleted(documents);
                } else {
                    owner.repository.notifyNoResults(owner.failureResponse);
                    completed.onFinished();
                }
            } else {
                owner.repository.notifyNoResults(owner.failureResponse);
                completed.onFinished();
            }
        } catch(Exception e) {
            owner.repository.notifyFailure(owner.failureResponse, new CloudException(-1, "Exception converting CloudDocument to Document", e));
            completed.onFinished();
        }
    }
}

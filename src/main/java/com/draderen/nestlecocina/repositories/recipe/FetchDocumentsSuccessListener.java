/*
 * Handles a successful cloud query. It queues a write of the returned ids into the cache under the
 * owner's filter, converts the documents, and posts them to the documents and recipes callbacks on
 * the UI thread. It then passes the converted list to the next step. A null or empty response is
 * reported as no results and finishes the sequence. An exception is wrapped in a CloudException
 * with code -1 and also finishes it.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI;
import com.draderen.nestlecocina.repositories.recipe.cloud.entities.CloudDocument;
import com.draderen.nestlecocina.repositories.recipe.cloud.exceptions.CloudException;
import com.draderen.nestlecocina.utils.Utils;

import java.util.ArrayList;
import java.util.List;

class FetchDocumentsSuccessListener implements CloudAPI.MultipleDocumentsSuccessResponse {
    final PersistentCloudRecipeRepository$14 owner;
    final SequencedOperation.SequencerStepCompleted completed;

    FetchDocumentsSuccessListener(PersistentCloudRecipeRepository$14 owner, SequencedOperation.SequencerStepCompleted completed) {
        this.owner = owner;
        this.completed = completed;
    }

    @Override
    public void onSuccess(List<CloudDocument> documentList, int totalAvailable) {
        try {
            if (documentList != null && documentList.size() > 0) {
                // The cache write is queued on the database executor before conversion starts, so
                // it is already queued even if conversion then throws.
                owner.repository.database.execute(new CacheWriteRunnable(this, documentList));

                List<Document> documents = owner.repository.convertDocuments(documentList, false);
                if(owner.documentsSuccess != null) {
                    // The count passed is the server's totalAvailable, which can differ from the
                    // size of the returned list.
                    Utils.runOnUiThread(new FetchDocumentsDocumentsNotifyRunnable(this, documents, totalAvailable));
                }
                if(owner.recipesSuccess != null) {
                    List<Recipe> recipes = new ArrayList<>(documents.size());
                    for(Document doc: documents) {
                        // A converted document that is not a Recipe throws here and is reported
                        // through the catch as a conversion failure.
                        recipes.add((Recipe) doc);
                    }
                    Utils.runOnUiThread(new FetchDocumentsRecipesNotifyRunnable(this, recipes, totalAvailable));
                }
                // Unlike FetchAllDocumentsSuccessListener, this listener does not check the
                // converted list for emptiness before forwarding it.
                completed.onStepCompleted(documents);
            } else {
                owner.repository.notifyNoResults(owner.failure);
                completed.onFinished();
            }
        } catch(Exception e) {
            owner.repository.notifyFailure(owner.failure, new CloudException(-1, "Exception converting CloudDocument to Document", e));
            completed.onFinished();
        }
    }
}

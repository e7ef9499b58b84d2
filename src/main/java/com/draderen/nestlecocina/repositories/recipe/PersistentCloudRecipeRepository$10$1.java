/*
 * Database task of fetchAllDocuments' first step. It loads all favorites, collects their document
 * ids for the next step and converts the locally stored documents. With no favorites it reports an
 * empty result and ends the sequence. Any exception is reported through the failure callback and
 * also ends it.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation.SequencerStepCompleted;
import com.draderen.nestlecocina.repositories.recipe.binders.RecipeEntityBinder;
import com.draderen.nestlecocina.repositories.recipe.persistency.entities.DatabaseDocument;
import com.draderen.nestlecocina.repositories.recipe.persistency.entities.DatabaseFavorite;
import com.draderen.nestlecocina.utils.Utils;

import java.util.ArrayList;
import java.util.List;

class PersistentCloudRecipeRepository$10$1
        implements Runnable {

    final PersistentCloudRecipeRepository$10 step;
    final SequencedOperation.SequencerStepCompleted completed;

    PersistentCloudRecipeRepository$10$1(PersistentCloudRecipeRepository$10 step,
            SequencedOperation.SequencerStepCompleted sequencerstepcompleted) {
        this.step = step;
        completed = sequencerstepcompleted;
    }

    @Override
    public void run() {
        try {
            List<DatabaseFavorite> favorites = step.repository.database.getAllFavorites();
            // A null list is treated like an empty one and goes to the else branch.
            if (null != favorites && favorites.size() != 0) {
                int numResults = favorites.size();
                List documents = new ArrayList<>(numResults);
                List docsToCache = new ArrayList<>(numResults);
                int count = 0;
                for (DatabaseFavorite favorite : favorites) {
                    // In this branch every favorite's id is added, whether or not a local copy
                    // exists, so the next step gets the full id list.
                    documents.add(Long.valueOf(favorite.documentId));
                    DatabaseDocument cacheDoc = step.repository.database.getDocument(favorite.documentId);
                    // Example: 3 favorites with 2 local copies gives count 2 and numResults 3, so
                    // nothing is shown from the cache, but all 3 ids still move on.
                    if (null != cacheDoc) {
                        docsToCache.add(RecipeEntityBinder.fromDatabaseDocument(cacheDoc, step.repository.database));
                        count++;
                    }
                }

                // Cached documents are only delivered when every favorite is stored locally
                if (count == numResults && null != step.response) {
                    Utils.runOnUiThread(new PersistentCloudRecipeRepository$10$1$2(this, docsToCache, numResults));
                }
                completed.onStepCompleted(documents);
            } else {
                if (null != step.response) {
                    Utils.runOnUiThread(new PersistentCloudRecipeRepository$10$1$1(this));
                }
                // onFinished instead of onStepCompleted means no id list is passed to the
                // following step.
                completed.onFinished();
            }
        } catch (Exception exception) {
            step.repository.notifyFailure(step.failureResponse, exception);
            completed.onFinished();
        }
    }

}

/*
 * Runs on the database executor to look up a cached query result by key, rebuild its documents
 * from local storage and hand the cached ids to the next sequenced step. Each cached id string is
 * parsed and its stored document is converted. Callbacks are posted to the UI thread only when
 * every id resolves to a stored document. The id list goes forward through onStepCompleted either
 * way. An exception reports failure and ends the sequence instead.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.repositories.recipe.binders.RecipeEntityBinder;
import com.draderen.nestlecocina.repositories.recipe.persistency.entities.DatabaseCacheCommand;
import com.draderen.nestlecocina.repositories.recipe.persistency.entities.DatabaseDocument;
import com.draderen.nestlecocina.utils.Utils;

import java.util.ArrayList;
import java.util.List;

class CacheReadRunnable implements Runnable {
    final CacheReadStep owner;
    final SequencedOperation.SequencerStepCompleted completed;

    CacheReadRunnable(CacheReadStep owner, SequencedOperation.SequencerStepCompleted completed) {
        this.owner = owner;
        this.completed = completed;
    }
    @Override
    public void run() {
        try {
            // Stays null when no cache entry exists for the key, so the next step receives null
            // rather than an empty list.
            List<Long> ids = null;
            DatabaseCacheCommand cache = owner.repository.database.getCacheCommand(owner.cacheKey);
            if(cache != null) {
                int count = 0;
                int limit = cache.cachedResult.length;
                ids = new ArrayList<>(limit);
                List<Document> documents = new ArrayList<>(limit);
                for(String cachedId: cache.cachedResult) {
                    // A non-numeric cached id throws here and lands in the catch, which reports
                    // failure and finishes the sequence.
                    Long id = Long.valueOf(cachedId);
                    ids.add(id);
                    DatabaseDocument doc = owner.repository.database.getDocument(id);
                    // An id with no stored document is still kept in ids but is not counted. For
                    // example, three cached ids with one missing give count 2 against limit 3, so
                    // neither callback fires.
                    if(doc != null) {
                        documents.add(RecipeEntityBinder.fromDatabaseDocument(doc, owner.repository.database));
                        ++count;
                    }
                }
                // Cached results are only delivered when every cached document is stored locally
                if(count == limit) {
                    if(owner.documentsResponse != null) {
                        // The count reported is limit, which equals documents.size() whenever this
                        // branch runs.
                        Utils.runOnUiThread(new CacheReadDocumentsNotifyRunnable(this, documents, limit));
                    }
                    if(owner.recipesResponse != null) {
                        List<Recipe> recipes = new ArrayList<>(documents.size());
                        for(Document doc: documents) {
                            // A converted document that is not a Recipe throws ClassCastException
                            // here, which the catch reports as a failure.
                            recipes.add((Recipe) doc);
                        }
                        Utils.runOnUiThread(new CacheReadRecipesNotifyRunnable(this, recipes, limit));
                    }
                }
            }
            // The full cached id list is forwarded, including ids whose documents were missing
            // locally.
            completed.onStepCompleted(ids);
        } catch(Exception e) {
            owner.repository.notifyFailure(owner.failureResponse, e);
            completed.onFinished();
        }
    }
}

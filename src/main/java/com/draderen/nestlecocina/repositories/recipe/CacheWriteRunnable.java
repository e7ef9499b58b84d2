/*
 * Stores the ids of freshly fetched cloud documents as the cached result for the listener's
 * filter, so that a later cache read can rebuild the list from local storage.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.repositories.recipe.cloud.entities.CloudDocument;
import com.draderen.nestlecocina.repositories.recipe.persistency.entities.DatabaseCacheCommand;

import java.util.List;

class CacheWriteRunnable implements Runnable {
    final FetchDocumentsSuccessListener owner;
    final List<CloudDocument> documents;

    CacheWriteRunnable(FetchDocumentsSuccessListener owner, List<CloudDocument> documents) {
        this.owner = owner;
        this.documents = documents;
    }

    @Override
    public void run() {
        DatabaseCacheCommand cache = owner.owner.repository.database.getCacheCommand(owner.owner.filter);
        // With no entry for this filter yet, a new one keyed by the filter is created. An existing
        // entry has its whole id array replaced.
        if(cache == null) {
            cache = owner.owner.repository.database.newCacheCommand();
            cache.cacheCommand = owner.owner.filter;
        }
        // For example, documents with ids 7 and 12 give the array "7", "12", which
        // CacheReadRunnable parses back with Long.valueOf.
        String[] result = new String[documents.size()];
        int i = 0;
        for(CloudDocument doc: documents) {
            // The value stored for each document is its id, kept in the order of the list.
            result[i] = String.valueOf(doc.documentId);
            ++i;
        }
        cache.cachedResult = result;
        owner.owner.repository.database.saveCacheCommand(cache);
    }
}

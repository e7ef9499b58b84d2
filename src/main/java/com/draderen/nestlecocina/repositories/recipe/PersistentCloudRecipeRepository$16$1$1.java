/*
 * Saves the ids of a cloud result under the step's cache key so that a later cache read can replay
 * them. It reuses the existing cache entry for the key, or creates one and sets its key. It then
 * overwrites the stored result with the ids of the given documents in list order and saves the
 * entry. An existing result is replaced, not merged.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.repositories.recipe.cloud.entities.CloudDocument;
import com.draderen.nestlecocina.repositories.recipe.persistency.entities.DatabaseCacheCommand;

import java.util.List;

class PersistentCloudRecipeRepository$16$1$1 implements Runnable {
    final PersistentCloudRecipeRepository$16$1 task;
    final List documents;

    PersistentCloudRecipeRepository$16$1$1(PersistentCloudRecipeRepository$16$1 task, List documents) {
        this.task = task;
        this.documents = documents;
    }

    @Override
    public void run() {
        DatabaseCacheCommand cacheCommand = this.task.step.repository.database.getCacheCommand(this.task.step.cacheKey);
        if (cacheCommand == null) {
            cacheCommand = this.task.step.repository.database.newCacheCommand();
            cacheCommand.cacheCommand = this.task.step.cacheKey;
        }
        // The array is sized to the document list; the only caller shown queues this task only for
        // a non-empty list.
        String[] cachedIds = new String[this.documents.size()];
        int index = 0;
        for (Object document : this.documents) {
            int index2 = index + 1;
            // The value stored is each document's id. For example, documents with
            // ids 10 and 12 are saved as {"10","12"}.
            cachedIds[index] = String.valueOf(((CloudDocument) document).documentId);
            index = index2;
        }
        cacheCommand.cachedResult = cachedIds;
        this.task.step.repository.database.saveCacheCommand(cacheCommand);
    }
}

/*
 * Posts a cache-read result to the recipes callback on the UI thread. It passes the recipe list,
 * the cached id count and the flag true, where the cloud-fetch notifiers pass false.
 */
package com.draderen.nestlecocina.repositories.recipe;

import java.util.List;

class CacheReadRecipesNotifyRunnable implements Runnable {
    final CacheReadRunnable owner;
    final List documents;
    final int count;

    CacheReadRecipesNotifyRunnable(CacheReadRunnable owner, List documents, int count) {
        this.owner = owner;
        this.documents = documents;
        this.count = count;
    }

    @Override
    public void run() {
        owner.owner.recipesResponse.onRecipesLoaded(documents, count, true);
    }
}

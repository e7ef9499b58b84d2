/*
 * Posts a cache-read result to the documents callback on the UI thread. It passes the list, the
 * cached id count and the flag true, where the cloud-fetch notifiers pass false.
 */
package com.draderen.nestlecocina.repositories.recipe;

import java.util.List;

class CacheReadDocumentsNotifyRunnable implements Runnable {
    final CacheReadRunnable owner;
    final List documents;
    final int count;

    CacheReadDocumentsNotifyRunnable(CacheReadRunnable owner, List documents, int count) {
        this.owner = owner;
        this.documents = documents;
        this.count = count;
    }

    @Override
    public void run() {
        owner.owner.documentsResponse.onDocumentsLoaded(documents, count, true);
    }
}

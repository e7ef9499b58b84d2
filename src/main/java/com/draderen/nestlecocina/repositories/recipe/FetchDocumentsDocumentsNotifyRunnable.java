/*
 * Posted to the UI thread by FetchDocumentsSuccessListener. It hands the fetched documents and the
 * server's total available count to the documents callback, with the flag false where cache reads
 * pass true.
 */
package com.draderen.nestlecocina.repositories.recipe;

import java.util.List;

class FetchDocumentsDocumentsNotifyRunnable implements Runnable {
    final FetchDocumentsSuccessListener owner;
    final List documents;
    final int count;

    FetchDocumentsDocumentsNotifyRunnable(FetchDocumentsSuccessListener owner, List documents, int count) {
        this.owner = owner;
        this.documents = documents;
        this.count = count;
    }

    @Override
    public void run() {
        owner.owner.documentsSuccess.onDocumentsLoaded(documents, count, false);
    }
}

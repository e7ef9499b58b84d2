/*
 * Posted to the UI thread by a FetchAllDocumentsSuccessListener, it passes the list, its size and
 * the flag false to the owner's success callback.
 */
package com.draderen.nestlecocina.repositories.recipe;

import java.util.List;

class PersistentCloudRecipeRepository$11$1$1
        implements Runnable {

    final FetchAllDocumentsSuccessListener task;
    final List list;

    PersistentCloudRecipeRepository$11$1$1(FetchAllDocumentsSuccessListener task, List list1) {
        this.task = task;
        list = list1;
    }

    @Override
    public void run() {
        task.owner.successResponse.onDocumentsLoaded(list, list.size(), false);
    }
}

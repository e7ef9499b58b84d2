/*
 * Posted to the UI thread once every favorite is found locally, it delivers the converted
 * documents and the favorites count with the flag true.
 */
package com.draderen.nestlecocina.repositories.recipe;

import java.util.List;

class PersistentCloudRecipeRepository$10$1$2
        implements Runnable {

    final PersistentCloudRecipeRepository$10$1 task;
    final List list;
    final int size;

    PersistentCloudRecipeRepository$10$1$2(PersistentCloudRecipeRepository$10$1 task, List list1, int i) {
        this.task = task;
        list = list1;
        size = i;
    }

    @Override
    public void run() {
        task.step.response.onDocumentsLoaded(list, size, true);
    }
}

/*
 * Posted to the UI thread when no favorites are stored, it reports an empty list, a count of 0 and
 * the flag false.
 */
package com.draderen.nestlecocina.repositories.recipe;

import java.util.ArrayList;

class PersistentCloudRecipeRepository$10$1$1
        implements Runnable {

    final PersistentCloudRecipeRepository$10$1 task;

    PersistentCloudRecipeRepository$10$1$1(PersistentCloudRecipeRepository$10$1 task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.step.response.onDocumentsLoaded(new ArrayList<>(), 0, false);
    }
}

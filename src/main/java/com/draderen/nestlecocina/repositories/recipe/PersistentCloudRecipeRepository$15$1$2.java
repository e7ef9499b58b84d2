/*
 * Runs on the UI thread to hand recipes rebuilt from the cache to the recipes success response.
 * The final true flags them as cached, and count is the number of ids the cache entry held.
 */
package com.draderen.nestlecocina.repositories.recipe;

import java.util.List;

class PersistentCloudRecipeRepository$15$1$2 implements Runnable {
    final PersistentCloudRecipeRepository$15$1 task;
    final List recipes;
    final int count;

    PersistentCloudRecipeRepository$15$1$2(PersistentCloudRecipeRepository$15$1 task, List recipes, int count) {
        this.task = task;
        this.recipes = recipes;
        this.count = count;
    }

    @Override
    public void run() {
        this.task.step.recipesSuccess.onRecipesLoaded(this.recipes, this.count, true);
    }
}

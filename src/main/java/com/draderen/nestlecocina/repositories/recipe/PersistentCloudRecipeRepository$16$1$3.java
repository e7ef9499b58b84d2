package com.draderen.nestlecocina.repositories.recipe;

import java.util.List;

/**
 * Posted to the UI thread. The last argument, false, marks the recipes as fresh from the cloud,
 * along with the total the cloud reported.
 */
class PersistentCloudRecipeRepository$16$1$3 implements Runnable {
    final PersistentCloudRecipeRepository$16$1 task;
    final List recipes;
    final int resultCount;

    PersistentCloudRecipeRepository$16$1$3(PersistentCloudRecipeRepository$16$1 task, List recipes, int resultCount) {
        this.task = task;
        this.recipes = recipes;
        this.resultCount = resultCount;
    }

    @Override
    public void run() {
        this.task.step.recipesSuccess.onRecipesLoaded(this.recipes, this.resultCount, false);
    }
}

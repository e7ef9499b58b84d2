package com.draderen.nestlecocina.repositories.recipe;

import java.util.List;

/**
 * Posted to the UI thread. The last argument, false, marks the recipes as fresh from the cloud,
 * along with the reported page.
 */
class PersistentCloudRecipeRepository$16$1$3 implements Runnable {
    final PersistentCloudRecipeRepository$16$1 task;
    final List recipes;
    final int page;

    PersistentCloudRecipeRepository$16$1$3(PersistentCloudRecipeRepository$16$1 task, List recipes, int page) {
        this.task = task;
        this.recipes = recipes;
        this.page = page;
    }

    @Override
    public void run() {
        this.task.step.recipesSuccess.onRecipesLoaded(this.recipes, this.page, false);
    }
}

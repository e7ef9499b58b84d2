/*
 * Posted to the UI thread to hand one recipe fetched from the cloud to the success response. The
 * false argument marks it as fresh from the cloud rather than cached.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;

class PersistentCloudRecipeRepository$2$1$1 implements Runnable {
    final PersistentCloudRecipeRepository$2$1 task;
    final Recipe recipe;

    PersistentCloudRecipeRepository$2$1$1(PersistentCloudRecipeRepository$2$1 task, Recipe recipe) {
        this.task = task;
        this.recipe = recipe;
    }

    @Override
    public void run() {
        this.task.step.successResponse.onRecipeLoaded(this.recipe, false);
    }
}

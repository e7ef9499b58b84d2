/*
 * Posted to the UI thread by the day-document step of fetchRecipe, it hands today's stored recipe
 * to the caller's onRecipeLoaded with the flag true.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;

class PersistentCloudRecipeRepository$1$1$1
        implements Runnable {

    final PersistentCloudRecipeRepository$1$1 task;
    final Recipe recipe;

    PersistentCloudRecipeRepository$1$1$1(PersistentCloudRecipeRepository$1$1 task, Recipe recipe1) {
        this.task = task;
        recipe = recipe1;
    }

    @Override
    public void run() {
        task.step.response.onRecipeLoaded(recipe, true);
    }
}

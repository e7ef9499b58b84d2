/*
 * Runs on the UI thread to tell the caller's void success response that the cloud call completed;
 * it is posted only when that response is non-null.
 */
package com.draderen.nestlecocina.repositories.recipe;

class PersistentCloudRecipeRepository$17$1 implements Runnable {
    final PersistentCloudRecipeRepository$17 callback;

    PersistentCloudRecipeRepository$17$1(PersistentCloudRecipeRepository$17 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.success.onCompleted();
    }
}

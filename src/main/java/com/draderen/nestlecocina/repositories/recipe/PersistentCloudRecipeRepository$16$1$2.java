package com.draderen.nestlecocina.repositories.recipe;

import java.util.List;

/**
 * Posted to the UI thread. The last argument, false, marks the video tricks as fresh from the
 * cloud; page is the page number the cloud reported.
 */
class PersistentCloudRecipeRepository$16$1$2 implements Runnable {
    final PersistentCloudRecipeRepository$16$1 task;
    final List videoTricks;
    final int page;

    PersistentCloudRecipeRepository$16$1$2(PersistentCloudRecipeRepository$16$1 task, List videoTricks, int page) {
        this.task = task;
        this.videoTricks = videoTricks;
        this.page = page;
    }

    @Override
    public void run() {
        this.task.step.videoTricksSuccess.onVideoTricksLoaded(this.videoTricks, this.page, false);
    }
}

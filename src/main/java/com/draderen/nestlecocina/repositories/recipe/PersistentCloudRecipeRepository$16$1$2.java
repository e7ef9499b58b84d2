package com.draderen.nestlecocina.repositories.recipe;

import java.util.List;

/**
 * Posted to the UI thread. The last argument, false, marks the video tricks as fresh from the
 * cloud; resultCount is the total the cloud reported.
 */
class PersistentCloudRecipeRepository$16$1$2 implements Runnable {
    final PersistentCloudRecipeRepository$16$1 task;
    final List videoTricks;
    final int resultCount;

    PersistentCloudRecipeRepository$16$1$2(PersistentCloudRecipeRepository$16$1 task, List videoTricks, int resultCount) {
        this.task = task;
        this.videoTricks = videoTricks;
        this.resultCount = resultCount;
    }

    @Override
    public void run() {
        this.task.step.videoTricksSuccess.onVideoTricksLoaded(this.videoTricks, this.resultCount, false);
    }
}

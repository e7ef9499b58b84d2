/*
 * Runs on the UI thread to hand video tricks rebuilt from the cache to the video-tricks success
 * response. The final true marks the list as cached, and count is the number of ids the cache
 * entry held.
 */
package com.draderen.nestlecocina.repositories.recipe;

import java.util.List;

class PersistentCloudRecipeRepository$15$1$1 implements Runnable {
    final PersistentCloudRecipeRepository$15$1 task;
    final List videoTricks;
    final int count;

    PersistentCloudRecipeRepository$15$1$1(PersistentCloudRecipeRepository$15$1 task, List videoTricks, int count) {
        this.task = task;
        this.videoTricks = videoTricks;
        this.count = count;
    }

    @Override
    public void run() {
        this.task.step.videoTricksSuccess.onVideoTricksLoaded(this.videoTricks, this.count, true);
    }
}

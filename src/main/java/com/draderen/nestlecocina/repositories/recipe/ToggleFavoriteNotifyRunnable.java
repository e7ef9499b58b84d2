/*
 * Runs on the UI thread to give the toggle-favorite success callback the number of favorites after
 * the change.
 */
package com.draderen.nestlecocina.repositories.recipe;

class ToggleFavoriteNotifyRunnable implements Runnable {
    final ToggleFavoriteRunnable owner;
    final int favoriteCount;

    ToggleFavoriteNotifyRunnable(ToggleFavoriteRunnable owner, int count) {
        this.owner = owner;
        this.favoriteCount = count;
    }

    @Override
    public void run() {
        owner.owner.successResponse.onFavoriteToggled(favoriteCount);
    }
}

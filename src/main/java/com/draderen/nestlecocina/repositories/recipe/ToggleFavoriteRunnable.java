/*
 * Runs on the database executor to set or clear the favorite mark for one document inside a
 * transaction, then reports the new favorite total. It deletes every favorite row for the document
 * and adds one back when the step asks for a favorite. It then marks the transaction successful
 * and hands the count to the sequencer before posting the UI notification.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.repositories.recipe.persistency.entities.DatabaseFavorite;
import com.draderen.nestlecocina.utils.Utils;

import java.util.List;

class ToggleFavoriteRunnable implements Runnable {
    final ToggleFavoriteStep owner;
    final SequencedOperation.SequencerStepCompleted completed;

    ToggleFavoriteRunnable(ToggleFavoriteStep owner, SequencedOperation.SequencerStepCompleted completed) {
        this.owner = owner;
        this.completed = completed;
    }

    @Override
    public void run() {
        int favoriteCount = 0;
        try {
            owner.repository.database.beginTransaction();
            List<DatabaseFavorite> oldFavorites = owner.repository.database.getAllFavorites();
            // The count starts from all stored favorites and is adjusted for each delete and
            // insert. For example, 5 favorites including this document once, with favorite false,
            // give 4; with favorite true they give 5 again.
            favoriteCount = oldFavorites.size();
            // Remove any existing entries for this document before optionally re-adding it
            for(DatabaseFavorite oldFav: oldFavorites) {
                if(oldFav.documentId == owner.id) {
                    --favoriteCount;
                    owner.repository.database.deleteFavorite(oldFav);
                }
            }
            if(owner.favorite) {
                DatabaseFavorite newFav = owner.repository.database.newFavorite();
                newFav.documentId = owner.id;
                owner.repository.database.saveFavorite(newFav);
                ++favoriteCount;
            }
            // endTransaction in the finally block runs on both the success and the failure path.
            owner.repository.database.setTransactionSuccessful();
            // The sequencer is signalled before the success notification is posted.
            completed.onStepCompleted(favoriteCount);
        } catch(Exception e) {
            owner.repository.notifyFailure(owner.failureResponse, e);
            completed.onFinished();
            // Returning here skips the success notification below; endTransaction still runs
            // through finally.
            return;
        } finally {
            owner.repository.database.endTransaction();
        }

        // This runs only after a successful transaction, reporting the resulting count.
        if(owner.successResponse != null) {
            Utils.runOnUiThread(new ToggleFavoriteNotifyRunnable(this, favoriteCount));
        }
    }
}

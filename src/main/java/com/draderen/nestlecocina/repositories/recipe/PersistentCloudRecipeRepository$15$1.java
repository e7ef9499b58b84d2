/*
 * Reads a cached search result on the database executor and replays it to the caller before the
 * sequence moves on. The cache entry under the step's key holds document ids as strings. Each id
 * is parsed, looked up as a stored document and converted through RecipeEntityBinder. Only when
 * every id resolves are the results posted to the UI thread as video tricks, recipes or both.
 * Unless an exception occurs, the parsed id list, or null when no entry exists, goes to
 * onStepCompleted; an exception instead reports a failure and calls onFinished.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;
import com.draderen.nestlecocina.applogic.entities.recipe.VideoTrick;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation.SequencerStepCompleted;
import com.draderen.nestlecocina.repositories.recipe.binders.RecipeEntityBinder;
import com.draderen.nestlecocina.repositories.recipe.persistency.entities.DatabaseCacheCommand;
import com.draderen.nestlecocina.repositories.recipe.persistency.entities.DatabaseDocument;
import com.draderen.nestlecocina.utils.Utils;

import java.util.ArrayList;
import java.util.List;

class PersistentCloudRecipeRepository$15$1 implements Runnable {
    final PersistentCloudRecipeRepository$15 step;
    final SequencedOperation.SequencerStepCompleted completed;

    PersistentCloudRecipeRepository$15$1(PersistentCloudRecipeRepository$15 step, SequencedOperation.SequencerStepCompleted completed) {
        this.step = step;
        this.completed = completed;
    }

    @Override
    public void run() {
        try {
            // Stays null when no cache entry exists, so the step then completes with null rather
            // than an empty list.
            List<Long> cachedIdsList = null;
            DatabaseCacheCommand cacheCommand = this.step.repository.database.getCacheCommand(this.step.cacheKey);
            if (cacheCommand != null) {
                String[] cachedIds = cacheCommand.cachedResult;
                cachedIdsList = new ArrayList<>(cachedIds.length);
                List<Document> documents = new ArrayList<>(cachedIds.length);
                int items = 0;
                for (String id : cachedIds) {
                    // Long.valueOf throws NumberFormatException on a non-numeric id, which lands
                    // in the catch below and reports a failure.
                    Long itemId = Long.valueOf(id);
                    cachedIdsList.add(itemId);
                    DatabaseDocument document = this.step.repository.database.getDocument(itemId.longValue());
                    // A missing document is skipped rather than treated as an error; items counts
                    // only the documents found. For example, ids {"10","12"} with 12 no longer
                    // stored give items 1 against length 2, so nothing is posted.
                    if (document != null) {
                        documents.add(RecipeEntityBinder.fromDatabaseDocument(document, this.step.repository.database));
                        items++;
                    }
                }
                // only report the cached result when every cached document is still stored
                if (items == cachedIds.length) {
                    if (this.step.videoTricksSuccess != null) {
                        List<VideoTrick> videoTricks = new ArrayList<>(documents.size());
                        for (Document document2 : documents) {
                            videoTricks.add((VideoTrick) document2);
                        }
                        // The count passed is the number of cached ids, which equals
                        // documents.size() here because every id resolved.
                        Utils.runOnUiThread(new PersistentCloudRecipeRepository$15$1$1(this, videoTricks, cachedIds.length));
                    }
                    if (this.step.recipesSuccess != null) {
                        List<Recipe> recipes = new ArrayList<>(documents.size());
                        for (Document document3 : documents) {
                            recipes.add((Recipe) document3);
                        }
                        Utils.runOnUiThread(new PersistentCloudRecipeRepository$15$1$2(this, recipes, cachedIds.length));
                    }
                }
            }
            // The step still completes with the id list when nothing was posted, either because no
            // entry exists or because a document was missing.
            this.completed.onStepCompleted(cachedIdsList);
        } catch (Exception e) {
            // An exception from parsing, lookup, conversion or a cast reports a failure, and
            // onFinished is called instead of onStepCompleted.
            this.step.repository.notifyFailure(this.step.failure, e);
            this.completed.onFinished();
        }
    }
}

/*
 * Handles a successful cloud fetch for the fetching step by caching the result ids, converting the
 * cloud documents and delivering them. A null or empty result is reported as no results, and
 * onFinished is called. Otherwise the cache write is queued on the database executor and the
 * documents are converted through the repository. Each non-null success response then gets the
 * list on the UI thread together with the cloud's resultCount. The converted list completes the
 * step; an exception in any of this reports a CloudException failure and calls onFinished.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI;
import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;
import com.draderen.nestlecocina.applogic.entities.recipe.VideoTrick;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation.SequencerStepCompleted;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI.MultipleDocumentsSuccessResponse;
import com.draderen.nestlecocina.repositories.recipe.cloud.entities.CloudDocument;
import com.draderen.nestlecocina.repositories.recipe.cloud.exceptions.CloudException;
import com.draderen.nestlecocina.utils.Utils;

import java.util.ArrayList;
import java.util.List;

class PersistentCloudRecipeRepository$16$1 implements CloudAPI.MultipleDocumentsSuccessResponse {
    final PersistentCloudRecipeRepository$16 step;
    final SequencedOperation.SequencerStepCompleted completed;

    PersistentCloudRecipeRepository$16$1(PersistentCloudRecipeRepository$16 step, SequencedOperation.SequencerStepCompleted completed) {
        this.step = step;
        this.completed = completed;
    }

    @Override
    public void onSuccess(List<CloudDocument> documents, int resultCount) {
        try {
            if (documents == null || documents.size() <= 0) {
                this.step.repository.notifyNoResults(this.step.failure);
                this.completed.onFinished();
                return;
            }
            // remember the ids of this result under the cache key
            this.step.repository.database.execute(new PersistentCloudRecipeRepository$16$1$1(this, documents));
            // The cache write is queued before conversion, so the queued write is not withdrawn if
            // conversion throws below.
            List<Document> items = this.step.repository.convertDocuments(documents, false);
            if (this.step.videoTricksSuccess != null) {
                List<VideoTrick> videoTricks = new ArrayList<>(items.size());
                for (Document document : items) {
                    videoTricks.add((VideoTrick) document);
                }
                // resultCount is the total the cloud reported, not items.size(); for example, a
                // page of 20 out of 135 matches passes 135.
                Utils.runOnUiThread(new PersistentCloudRecipeRepository$16$1$2(this, videoTricks, resultCount));
            }
            if (this.step.recipesSuccess != null) {
                List<Recipe> recipes = new ArrayList<>(items.size());
                for (Document document2 : items) {
                    recipes.add((Recipe) document2);
                }
                Utils.runOnUiThread(new PersistentCloudRecipeRepository$16$1$3(this, recipes, resultCount));
            }
            // The step completes with the converted items, not the cloud documents, after the UI
            // posts are queued.
            this.completed.onStepCompleted(items);
        } catch (Exception e) {
            // The cause is wrapped in a CloudException, so the caller receives that type rather
            // than the raw exception.
            this.step.repository.notifyFailure(this.step.failure, new CloudException(-1, "Exception converting CloudDocument to Document", e));
            this.completed.onFinished();
        }
    }
}

/*
 * Handles the cloud reply of a single-recipe fetch step. The reply must be non-empty and start
 * with a CloudRecipe. The documents are then converted through the repository, and the first
 * converted item must be a Recipe. That recipe is posted to the success response on the UI thread
 * when one is set, and it completes the step. A failed check reports no results and calls
 * onFinished; an exception reports a CloudException failure and calls onFinished.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI;
import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation.SequencerStepCompleted;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI.MultipleDocumentsSuccessResponse;
import com.draderen.nestlecocina.repositories.recipe.cloud.entities.CloudDocument;
import com.draderen.nestlecocina.repositories.recipe.cloud.entities.CloudRecipe;
import com.draderen.nestlecocina.repositories.recipe.cloud.exceptions.CloudException;
import com.draderen.nestlecocina.utils.Utils;

import java.util.List;

class PersistentCloudRecipeRepository$2$1 implements CloudAPI.MultipleDocumentsSuccessResponse {
    final PersistentCloudRecipeRepository$2 step;
    final SequencedOperation.SequencerStepCompleted completed;

    PersistentCloudRecipeRepository$2$1(PersistentCloudRecipeRepository$2 step, SequencedOperation.SequencerStepCompleted completed) {
        this.step = step;
        this.completed = completed;
    }

    @Override
    public void onSuccess(List<CloudDocument> documents, int page) {
        try {
            // Only the first document is checked; a reply whose first document is not a
            // CloudRecipe counts as no results even if later ones are.
            if (documents == null || documents.size() <= 0 || !(documents.get(0) instanceof CloudRecipe)) {
                this.step.repository.notifyNoResults(this.step.failureResponse);
                this.completed.onFinished();
                return;
            }
            // Converted with true here, while the list-fetching step passes false.
            List<Document> items = this.step.repository.convertDocuments(documents, true);
            if (items == null || items.size() <= 0 || !(items.get(0) instanceof Recipe)) {
                this.step.repository.notifyNoResults(this.step.failureResponse);
                this.completed.onFinished();
                return;
            }
            // Any converted items after the first are ignored.
            Recipe recipe = (Recipe) items.get(0);
            if (this.step.successResponse != null) {
                Utils.runOnUiThread(new PersistentCloudRecipeRepository$2$1$1(this, recipe));
            }
            // The recipe completes the step whether or not a success response was set.
            this.completed.onStepCompleted(recipe);
        } catch (Exception e) {
            this.step.repository.notifyFailure(this.step.failureResponse, new CloudException(-1, "Exception converting CloudDocument to Document", e));
            this.completed.onFinished();
        }
    }
}

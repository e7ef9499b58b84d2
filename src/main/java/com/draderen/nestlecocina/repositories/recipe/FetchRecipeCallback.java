/*
 * Handles a successful cloud fetch that is expected to hold a single recipe. Only the first
 * element is examined. It must be a CloudRecipe before conversion and a Recipe after the parent
 * converts the list, or the caller gets a no-results notice. The recipe reaches the UI thread
 * flagged false as not cached. Any exception during the checks or conversion is wrapped in a
 * CloudException and reported as a failure.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI;
import com.draderen.nestlecocina.repositories.recipe.cloud.entities.CloudDocument;
import com.draderen.nestlecocina.repositories.recipe.cloud.entities.CloudRecipe;
import com.draderen.nestlecocina.repositories.recipe.cloud.exceptions.CloudException;
import com.draderen.nestlecocina.utils.Utils;

import java.util.List;

class FetchRecipeCallback implements CloudAPI.MultipleDocumentsSuccessResponse
{
    final PersistentCloudRecipeRepository parent;
    final RecipeRepository.SingleRecipeSuccessReponse singleRecipeResponse;
    final RecipeRepository.FailureResponse failureResponse;

    FetchRecipeCallback(PersistentCloudRecipeRepository parent, RecipeRepository.SingleRecipeSuccessReponse response, RecipeRepository.FailureResponse failureResponse)
    {
        this.parent = parent;
        this.singleRecipeResponse = response;
        this.failureResponse = failureResponse;
    }

    @Override
    public void onSuccess(final List<CloudDocument> response, final int pageSize)
    {
        try
        {
            //If the response does not contain a Recipe, notify
            if (response == null || response.size() <= 0 || !(response.get(0) instanceof CloudRecipe))
            {
                // Covers a null list, an empty list, and a first element of another document type;
                // later elements are never checked.
                parent.notifyNoResults(failureResponse);
            }
            else {
                // Conversion is left to the parent, and only the first converted document is used
                // below.
                final List<Document> documents = parent.convertDocuments(response, false);

                if (documents == null || documents.size() <= 0 || !(documents.get(0) instanceof Recipe)) {
                    parent.notifyNoResults(failureResponse);
                } else {
                    //If successful...
                    if (singleRecipeResponse != null)
                    {
                        // The cast is guarded by the instanceof check just above.
                        final Recipe recipe = (Recipe) documents.get(0);
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // false marks the recipe as loaded from the cloud rather than from
                                // the cache.
                                singleRecipeResponse.onRecipeLoaded(recipe, false);
                            }
                        });
                    }
                }
            }
        }
        catch (Exception e)
        {
            //If the conversion fails, notify the failure
            Exception ex = new CloudException(-1, "Exception converting CloudDocument to Document", e);
            parent.notifyFailure(failureResponse, ex);
        }
    }
}

/*
 * A sequencer step that fetches the names of RECIPE documents from the cloud and, on success,
 * saves them in the local cache entry under its key before handing them on. The cache write is
 * queued on the database executor. The UI callback, flagged false as not cached, and the step
 * completion run right away without waiting for that write. A null list is reported as no results.
 * Conversion errors, cloud failures and cancellations are forwarded through the parent, and each
 * ends the sequence with onFinished.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeDocType;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI;
import com.draderen.nestlecocina.repositories.recipe.cloud.exceptions.CloudException;
import com.draderen.nestlecocina.repositories.recipe.persistency.entities.DatabaseCacheCommand;
import com.draderen.nestlecocina.utils.Utils;

import java.util.List;

class CloudStringsStep implements SequencedOperation.SequencerStep
{
    final PersistentCloudRecipeRepository parent;
    final String key;
    final RecipeRepository.StringListSuccessReponse listResponse;
    final RecipeRepository.FailureResponse failureResponse;
    final RecipeRepository.CancelResponse cancelResponse;

    CloudStringsStep(PersistentCloudRecipeRepository parent, String key, RecipeRepository.StringListSuccessReponse listResponse, RecipeRepository.FailureResponse failureResponse, RecipeRepository.CancelResponse cancelResponse)
    {
        this.parent = parent;
        this.key = key;
        this.listResponse = listResponse;
        this.failureResponse = failureResponse;
        this.cancelResponse = cancelResponse;
    }

    @Override
    public void cancel()
    {
        parent.notifyCancelled(cancelResponse);
    }

    @Override
    public void execute(Object o, final SequencedOperation.SequencerStepCompleted completed)
    {
        // Fetch from the cloud
        parent.cloudApi.fetchDocumentNames(RecipeDocType.RECIPE, new CloudAPI.StringListSuccessReponse() {
            @Override
            public void onSuccess(final List<String> list)
            {
                try
                {
                    //If the response actually contains a list, cache it
                    if (list != null)
                    {
                        // Queued on the database executor; the listener and the completion below
                        // do not wait for this write.
                        parent.database.execute(new Runnable() {
                            @Override
                            public void run() {

                                // Reuses the existing entry for the key or creates one tagged with
                                // it, so repeated fetches overwrite a single entry per key instead
                                // of adding duplicates.
                                DatabaseCacheCommand command = parent.database.getCacheCommand(key);
                                if (command == null)
                                {
                                    command = parent.database.newCacheCommand();
                                    command.cacheCommand = key;
                                }

                                // Copies the list into an array sized to it; for example, three
                                // names become a length-3 array that replaces any earlier cached
                                // result.
                                command.cachedResult = list.toArray(new String[list.size()]);
                                parent.database.saveCacheCommand(command);
                            }
                        });

                        if (listResponse != null)
                        {
                            Utils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // false marks the names as fresh from the cloud, in contrast
                                    // to the true used by CachedStringsStep.
                                    listResponse.onStringsLoaded(list, false);
                                }
                            });
                        }

                        // The list itself becomes the result passed to the next step.
                        completed.onStepCompleted(list);
                    }

                    //If the response is null, notify
                    else
                    {
                        // A null list is treated as an empty result, not as an error.
                        parent.notifyNoResults(failureResponse);
                        completed.onFinished();
                    }
                }
                catch (Exception e)
                {
                    //If the conversion fails, notify the failure
                    Exception ex = new CloudException(-1, "Exception converting CloudDocument to Document", e);
                    // The wrapper CloudException carries code -1 and keeps the original exception
                    // as its cause.
                    parent.notifyFailure(failureResponse, ex);
                    completed.onFinished();
                }
            }

        }, new CloudAPI.FailureResponse() {
            @Override
            public void onFailure(Exception exception) {
                parent.notifyFailure(failureResponse, exception);
                completed.onFinished();
            }
        }, new CloudAPI.CancelResponse() {
            @Override
            public void onCancel() {
                // Cloud cancellation both notifies and ends the sequence, unlike this step's own
                // cancel method, which only notifies.
                parent.notifyCancelled(cancelResponse);
                completed.onFinished();
            }
        }, 0).start();
    }
}

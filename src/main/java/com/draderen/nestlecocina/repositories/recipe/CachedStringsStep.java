/*
 * A sequencer step that looks up a cached string list by key in the local database, on the
 * database executor. When an entry exists, its stored array is sent to the UI thread as a list
 * flagged true as cached, and the same array becomes the step result. When there is no entry the
 * result is null. Exceptions are reported through the parent and end the sequence with onFinished.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.repositories.recipe.persistency.entities.DatabaseCacheCommand;
import com.draderen.nestlecocina.utils.Utils;

import java.util.Arrays;

class CachedStringsStep implements SequencedOperation.SequencerStep
{
    final PersistentCloudRecipeRepository parent;
    final String key;
    final RecipeRepository.StringListSuccessReponse listResponse;
    final RecipeRepository.FailureResponse failureResponse;
    final RecipeRepository.CancelResponse cancelResponse;

    CachedStringsStep(PersistentCloudRecipeRepository parent, String key, RecipeRepository.StringListSuccessReponse listResponse, RecipeRepository.FailureResponse failureResponse, RecipeRepository.CancelResponse cancelResponse)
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
        parent.database.execute(new Runnable() {
            @Override
            public void run() {
                String[] result = null;

                try
                {
                    // CloudStringsStep writes its fetched lists through getCacheCommand and
                    // saveCacheCommand, keyed the same way, so an entry saved there is found here
                    // when both steps get the same key.
                    DatabaseCacheCommand command = parent.database.getCacheCommand(key);

                    if (command != null)
                    {
                        result = command.cachedResult;

                        if (listResponse != null)
                        {
                            // An effectively final copy for the UI runnable.
                            final String[] finalResult = result;

                            Utils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Arrays.asList gives a fixed-size list view backed by the
                                    // array rather than a copy.
                                    listResponse.onStringsLoaded(Arrays.asList(finalResult), true);
                                }
                            });
                        }
                    }

                    // Passes on the raw array, not the list, or null when the key had no entry.
                    completed.onStepCompleted(result);

                }
                catch (Exception e)
                {
                    parent.notifyFailure(failureResponse, e);
                    completed.onFinished();
                }
            }
        });
    }
}

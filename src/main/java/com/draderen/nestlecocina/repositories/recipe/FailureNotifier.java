/*
 * A Runnable carrying one failure callback and its exception, so that the onFailure call can be
 * scheduled and made later on whichever thread runs it.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;

class FailureNotifier implements Runnable
{
    final PersistentCloudRecipeRepository parent;
    final RecipeRepository.FailureResponse failureResponse;
    final Exception exception;

    FailureNotifier(PersistentCloudRecipeRepository parent, RecipeRepository.FailureResponse failureResponse, Exception exception)
    {
        this.parent = parent;
        this.failureResponse = failureResponse;
        this.exception = exception;
    }

    @Override
    public void run() {
        // The stored exception is passed as is, and failureResponse must not be null when run
        // executes.
        failureResponse.onFailure(exception);
    }
}

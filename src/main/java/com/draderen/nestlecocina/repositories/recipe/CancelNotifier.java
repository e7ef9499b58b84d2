/*
 * A Runnable holding one cancel callback, so that its onCancel can be scheduled and made later on
 * whichever thread runs it.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;

class CancelNotifier implements Runnable
{
    final PersistentCloudRecipeRepository parent;
    final RecipeRepository.CancelResponse cancelResponse;

    CancelNotifier(PersistentCloudRecipeRepository parent, RecipeRepository.CancelResponse cancelResponse)
    {
        this.parent = parent;
        this.cancelResponse = cancelResponse;
    }

    @Override
    public void run() {
        // cancelResponse must be non-null by the time run executes.
        cancelResponse.onCancel();
    }
}

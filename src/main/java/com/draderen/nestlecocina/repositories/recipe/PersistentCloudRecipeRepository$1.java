/*
 * First step of the sequence built by fetchRecipe. It forwards cancellation to the repository and,
 * when executed, hands the day-document lookup to the database's executor along with the
 * sequence's completion callback.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.CancelResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.FailureResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.SingleRecipeSuccessReponse;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation.SequencerStep;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation.SequencerStepCompleted;

class PersistentCloudRecipeRepository$1
        implements SequencedOperation.SequencerStep {

    /**
     * Shared with the inner task, which reads database, notifyFailure and the callbacks through
     * these fields; any of the three callbacks may be null.
     */
    final PersistentCloudRecipeRepository repository;
    final RecipeRepository.SingleRecipeSuccessReponse response;
    final RecipeRepository.FailureResponse failureResponse;
    final RecipeRepository.CancelResponse cancelResponse;

    PersistentCloudRecipeRepository$1(PersistentCloudRecipeRepository repository,
            RecipeRepository.SingleRecipeSuccessReponse response,
            RecipeRepository.FailureResponse failureResponse,
            RecipeRepository.CancelResponse cancelResponse) {
        this.repository = repository;
        this.response = response;
        this.failureResponse = failureResponse;
        this.cancelResponse = cancelResponse;
    }

    @Override
    public void cancel() {
        // A null cancelResponse makes cancellation silent, since notifyCancelled posts nothing for
        // it.
        repository.notifyCancelled(cancelResponse);
    }

    @Override
    public void execute(Object input, SequencedOperation.SequencerStepCompleted completed) {
        // The step's input is ignored; the result or failure is reported later through completed
        // from the database task, not by this method.
        repository.database.execute(new PersistentCloudRecipeRepository$1$1(this, completed));
    }
}

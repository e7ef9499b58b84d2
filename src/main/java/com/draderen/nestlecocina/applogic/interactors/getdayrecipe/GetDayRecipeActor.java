/*
 * Runs a recipe lookup that takes no parameters. execute asks the repository for a single recipe,
 * stores the returned operation and starts it. The three callbacks later record a finished or
 * cancelled status and report to the output listener if one is set. validateRequest rejects any
 * request object, so callers must pass null.
 */
package com.draderen.nestlecocina.applogic.interactors.getdayrecipe;

import com.draderen.nestlecocina.applogic.boundaries.interactors.exceptions.RequestNotNeededInteractorException;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;
import com.draderen.nestlecocina.applogic.interactors.common.ActorOperationStatus;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;
import com.draderen.nestlecocina.applogic.interactors.common.RecipeActor;

public class GetDayRecipeActor extends RecipeActor {

    public GetDayRecipeActor(RecipeRepository repository) {
        super(repository);
    }

    @Override
    public void validateRequest(GenericActorRequest request) {
        super.validateRequest(request);
        // Any non-null request is refused, because fetching the day recipe needs no input.
        if(request != null) {
            throw new RequestNotNeededInteractorException();
        }
    }

    private void fetchDayRecipe(final GenericActorRequest request) {
        this.operation = repository.fetchRecipe(new RecipeRepository.SingleRecipeSuccessReponse() {
            @Override
            public void onRecipeLoaded(Recipe recipe, boolean success) {
                // The status is updated before the listener is called, so a listener that reads it
                // already sees FINISHED.
                status = ActorOperationStatus.FINISHED;
                if(output != null) output.onActorSucceeded(GetDayRecipeActor.this, request, new GetDayRecipeResponse(recipe, success));
            }
        }, new RecipeRepository.FailureResponse() {
            @Override
            public void onFailure(Exception exception) {
                status = ActorOperationStatus.FINISHED;
                if(output != null) output.onActorFailed(GetDayRecipeActor.this, request, exception);
            }
        }, new RecipeRepository.CancelResponse() {
            @Override
            public void onCancel() {
                status = ActorOperationStatus.CANCELLED;
                if(output != null) output.onActorStarted(GetDayRecipeActor.this, request);
            }
        });
    }

    @Override
    public void execute(GenericActorRequest request) {
        super.execute(request);
        // fetchDayRecipe must run first: it assigns operation, and start is then called on that
        // value.
        this.fetchDayRecipe(request);
        this.operation.start();
    }

}

/*
 * Fetches the repository's featured recipe and reports the outcome to the actor's output listener.
 * execute builds three callbacks, asks the repository for a featured-recipe operation, stores it
 * in the inherited operation field and starts it. Each callback sets the inherited status field
 * before notifying output. On success, the recipe and its cache flag are wrapped in a
 * GetRandomRecipeResponse. The actor takes no request data, so validateRequest turns away any
 * non-null request.
 */
package com.draderen.nestlecocina.applogic.interactors.getrandomrecipe;

import com.draderen.nestlecocina.applogic.boundaries.interactors.exceptions.RequestNotNeededInteractorException;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.CancelResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.FailureResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.SingleRecipeSuccessReponse;
import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;
import com.draderen.nestlecocina.applogic.interactors.common.ActorOperationStatus;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;
import com.draderen.nestlecocina.applogic.interactors.common.RecipeActor;

public class GetRandomRecipeActor extends RecipeActor {

    public GetRandomRecipeActor(RecipeRepository repository) {
        super(repository);
    }

    /**
     * Only builds the callbacks and assigns operation; nothing runs until execute calls start.
     * Each callback captures request, so every notification hands back the same object the caller
     * passed in.
     */
    private void loadRandomRecipe(final GenericActorRequest request) {

        SingleRecipeSuccessReponse successResponse = new SingleRecipeSuccessReponse() {

            @Override
            public void onRecipeLoaded(final Recipe recipe, boolean fromCache) {
                // Status is set before the null check, so it reaches FINISHED even when no output
                // is attached.
                status = ActorOperationStatus.FINISHED;

                if (output != null) {
                    output.onActorSucceeded(GetRandomRecipeActor.this, request,
                            new GetRandomRecipeResponse(recipe, fromCache));
                }
            }
        };

        FailureResponse failureResponse = new FailureResponse() {

            @Override
            public void onFailure(final Exception e) {
                status = ActorOperationStatus.FINISHED;

                if (output != null) {
                    output.onActorFailed(GetRandomRecipeActor.this, request, e);
                }
            }
        };

        CancelResponse cancelResponse = new CancelResponse() {

            @Override
            public void onCancel() {
                status = ActorOperationStatus.CANCELLED;
                if (output != null) {
                    output.onActorStarted(GetRandomRecipeActor.this, request);
                }
            }
        };

        operation = repository.fetchFeaturedRecipe(successResponse, failureResponse, cancelResponse);
    }

    /**
     * Use this method to execute the interaction.
     *
     * @param request The request object
     */
    @Override
    public void execute(GenericActorRequest request) {
        super.execute(request);

        loadRandomRecipe(request);

        // operation is assigned only inside loadRandomRecipe, so start must follow that call.
        operation.start();
    }

    @Override
    public void validateRequest(GenericActorRequest request) {
        super.validateRequest(request);
        // Null is the only accepted request; any request object, even one with no data, throws.
        if (request != null) {
            throw new RequestNotNeededInteractorException();
        }
    }
}

/*
 * Fetches recipes from the recipe repository, using the limit and filter carried by a
 * GetMostViewedRecipesRequest, and reports the outcome to the actor's output listener.
 * validateRequest requires that request type. execute casts to it, builds the repository operation
 * into the inherited operation field, and starts it. Each callback first writes the shared status
 * field and then, if a listener is set, passes on the recipes and cache flag in a
 * GetMostViewedRecipesResponse, or the exception.
 */
package com.draderen.nestlecocina.applogic.interactors.getmostviewedrecipes;

import com.draderen.nestlecocina.applogic.boundaries.interactors.exceptions.NoValidRequestInteractorException;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;
import com.draderen.nestlecocina.applogic.interactors.common.ActorOperationStatus;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;
import com.draderen.nestlecocina.applogic.interactors.common.RecipeActor;

import java.util.List;

public class GetMostViewedRecipesActor extends RecipeActor {

    public GetMostViewedRecipesActor(final RecipeRepository repository) {
        super(repository);
    }

    /**
     * limit and filter are read straight from the request's fields and handed to fetchRecipes as
     * they are. The filter is null when the request was built with the one-argument constructor.
     */
    private void requestMostViewedRecipes(final GetMostViewedRecipesRequest request) {
        operation = repository.fetchRecipes(
                request.limit,
                request.filter,
                new RecipeRepository.MultipleRecipesSuccessResponse() {
                    @Override
                    public void onRecipesLoaded(List<Recipe> list, int totalCount,
                                                boolean fromCache) {
                        // The fromCache flag from the repository ends up in the response's success
                        // field, and totalCount is discarded here.
                        status = ActorOperationStatus.FINISHED;
                        if (output != null) {
                            output.onActorSucceeded(GetMostViewedRecipesActor.this, request,
                                    new GetMostViewedRecipesResponse(list, fromCache));
                        }
                    }
                }, new RecipeRepository.FailureResponse() {
                    @Override
                    public void onFailure(Exception e) {
                        // Failure sets the same FINISHED status as success, so only the listener
                        // call tells the two apart.
                        status = ActorOperationStatus.FINISHED;
                        if (output != null) {
                            output.onActorFailed(GetMostViewedRecipesActor.this, request, e);
                        }
                    }
                },
                new RecipeRepository.CancelResponse() {
                    @Override
                    public void onCancel() {
                        status = ActorOperationStatus.CANCELLED;
                        if (output != null) {
                            output.onActorStarted(GetMostViewedRecipesActor.this, request);
                        }
                    }
                }
        );
    }

    @Override
    public void execute(final GenericActorRequest request) {
        super.execute(request);
        // The cast assumes the request type that validateRequest demands. Any other request type
        // throws ClassCastException here, before an operation exists.
        requestMostViewedRecipes((GetMostViewedRecipesRequest) request);
        operation.start();
    }

    @Override
    public void validateRequest(GenericActorRequest request) {
        super.validateRequest(request);
        // instanceof is false for null as well, so a null request is rejected along with any other
        // request type.
        if (!(request instanceof GetMostViewedRecipesRequest)) {
            throw new NoValidRequestInteractorException(GetMostViewedRecipesRequest.class);
        }
    }
}

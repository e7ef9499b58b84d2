/*
 * Loads recipes related to a reference recipe, one page at a time, and reports the outcome to the
 * actor's output listener. execute casts the request to GetSimilarRecipesRequest and builds
 * success, failure and cancel callbacks. It then has the repository create a related-recipes
 * operation from the request's recipe, page and page size, and starts it. Each callback sets the
 * inherited status before notifying output; on success, the list and cache flag go into a
 * GetSimilarRecipesResponse. validateRequest accepts only GetSimilarRecipesRequest instances, and
 * the cast in execute assumes that check has passed.
 */
package com.draderen.nestlecocina.applogic.interactors.getsimilarrecipes;

import com.draderen.nestlecocina.applogic.boundaries.interactors.exceptions.NoValidRequestInteractorException;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.CancelResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.FailureResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.MultipleRecipesSuccessResponse;
import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;
import com.draderen.nestlecocina.applogic.interactors.common.ActorOperationStatus;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;
import com.draderen.nestlecocina.applogic.interactors.common.RecipeActor;

import java.util.List;

public class GetSimilarRecipesActor extends RecipeActor {

    public GetSimilarRecipesActor(RecipeRepository repository) {
        super(repository);
    }

    /**
     * Assigns operation without starting it. Each callback captures the request reference, so
     * notifications carry the caller's own request.
     */
    private void loadSimilarRecipes(final GetSimilarRecipesRequest request) {

        MultipleRecipesSuccessResponse successResponse = new MultipleRecipesSuccessResponse() {
            @Override
            public void onRecipesLoaded(final List<Recipe> recipes, final int totalCount, final boolean fromCache) {
                // FINISHED is set before the output check, so the status changes even with no
                // listener attached.
                status = ActorOperationStatus.FINISHED;

                if (output != null) {
                    // The total count passed back by the repository is not forwarded; the response
                    // carries only the list and the online flag.
                    output.onActorSucceeded(GetSimilarRecipesActor.this,
                            request, new GetSimilarRecipesResponse(
                                    recipes, fromCache
                            ));
                }
            }
        };

        FailureResponse failureResponse = new FailureResponse() {
            @Override
            public void onFailure(final Exception e) {
                status = ActorOperationStatus.FINISHED;

                if (output != null) {
                    output.onActorFailed(GetSimilarRecipesActor.this, request, e);
                }
            }
        };

        CancelResponse cancelResponse = new CancelResponse() {
            @Override
            public void onCancel() {
                status = ActorOperationStatus.CANCELLED;

                if (output != null) {
                    output.onActorStarted(GetSimilarRecipesActor.this, request);
                }
            }
        };

        // Recipe, page and page size are read straight from the request fields, with no range or null
        // checks here.
        operation = repository.fetchRelatedRecipes(request.recipe, request.page,
                request.pageSize, successResponse, failureResponse, cancelResponse);
    }

    @Override
    public void execute(GenericActorRequest request) {
        super.execute(request);

        // Any other request type throws ClassCastException here; this relies on the
        // validateRequest check having been applied first.
        GetSimilarRecipesRequest similarRecipesRequest = (GetSimilarRecipesRequest) request;
        loadSimilarRecipes(similarRecipesRequest);

        // Start must follow loadSimilarRecipes, which is where operation is assigned.
        operation.start();
    }

    @Override
    public void validateRequest(GenericActorRequest request) {
        super.validateRequest(request);
        // A null request also fails instanceof, so null is rejected here with the expected request
        // class.
        if (!(request instanceof GetSimilarRecipesRequest)) {
            throw new NoValidRequestInteractorException(GetSimilarRecipesRequest.class);
        }
    }
}

/*
 * Fetches every stored document from the recipe repository, with no request parameters, and
 * reports the outcome to the actor's output listener. execute has requestFavorites build the
 * repository operation and store it in the inherited operation field, then starts it. Later, one
 * of three callbacks updates the shared status field. If an output listener is set, the success
 * callback sends it the loaded list and cache flag wrapped in a GetFavoritesResponse, and the
 * failure callback sends it the exception.
 */
package com.draderen.nestlecocina.applogic.interactors.getfavorites;

import com.draderen.nestlecocina.applogic.boundaries.interactors.exceptions.RequestNotNeededInteractorException;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.applogic.interactors.common.ActorOperationStatus;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;
import com.draderen.nestlecocina.applogic.interactors.common.RecipeActor;

import java.util.List;

public class GetFavoritesActor extends RecipeActor {

    public GetFavoritesActor(final RecipeRepository repository) {
        super(repository);
    }

    /**
     * Builds the operation and wires its callbacks but fetches nothing until execute calls
     * operation.start(). The request is final so each callback can hand the same object back to
     * the listener.
     */
    private void requestFavorites(final GenericActorRequest request) {
        operation = repository.fetchAllDocuments(
                new RecipeRepository.MultipleDocumentsSuccessResponse() {
                    @Override
                    public void onDocumentsLoaded(List<Document> list, int totalCount,
                                                  boolean fromCache) {
                        // Status is set before the listener runs, so a listener that reads the
                        // actor sees FINISHED. totalCount is not passed on to the response.
                        status = ActorOperationStatus.FINISHED;
                        // With no output listener the result is dropped, but status still changes.
                        if (output != null) {
                            output.onActorSucceeded(GetFavoritesActor.this, request,
                                    new GetFavoritesResponse(list, fromCache));
                        }
                    }
                }, new RecipeRepository.FailureResponse() {
                    @Override
                    public void onFailure(Exception e) {
                        status = ActorOperationStatus.FINISHED;
                        if (output != null) {
                            output.onActorFailed(GetFavoritesActor.this, request, e);
                        }
                    }
                },
                new RecipeRepository.CancelResponse() {
                    @Override
                    public void onCancel() {
                        status = ActorOperationStatus.CANCELLED;
                        if (output != null) {
                            output.onActorStarted(GetFavoritesActor.this, request);
                        }
                    }
                }
        );
    }

    @Override
    public void execute(GenericActorRequest request) {
        super.execute(request);
        // This call must come before start(), because it is what assigns operation.
        requestFavorites(request);
        operation.start();
    }

    @Override
    public void validateRequest(GenericActorRequest request) {
        super.validateRequest(request);
        // The actor takes no parameters, so any non-null request is rejected and callers must pass
        // null.
        if (request != null) {
            throw new RequestNotNeededInteractorException();
        }
    }

}

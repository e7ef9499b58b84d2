/*
 * Runs the favorite toggle for one recipe. The mediator builds this actor with a RecipeRepository,
 * calls validateRequest, then calls execute, which asks the repository for a favorite-setting
 * operation and starts it. The repository answers through one of three callbacks. Each callback
 * sets the inherited status and, when an output is set, forwards to it together with the request
 * that started the run.
 */
package com.draderen.nestlecocina.applogic.interactors.togglefavorite;

import com.draderen.nestlecocina.applogic.boundaries.interactors.exceptions.NoValidRequestInteractorException;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.CancelResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.FailureResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.ToggleFavoriteSuccessReponse;
import com.draderen.nestlecocina.applogic.interactors.common.ActorOperationStatus;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;
import com.draderen.nestlecocina.applogic.interactors.common.RecipeActor;

public class ToggleFavoriteActor extends RecipeActor {

	public ToggleFavoriteActor(RecipeRepository repository) {
		super(repository);
	}
	
	/**
	 * Reads the request's protected fields directly, since the request class lives in this
	 * package. The callbacks capture the request so every reply carries it back to the output.
	 */
	private void createOperation(final ToggleFavoriteRequest request) {
		
		operation = repository.setFavorite(request.favorite, request.recipeId,
				new ToggleFavoriteSuccessReponse() {
	
					@Override
					public void onFavoriteToggled(int numFavorites) {
										
						// The count from the repository goes into a response marked successful,
						// e.g. 12 favorites gives ToggleFavoriteResponse(12, true).
						status = ActorOperationStatus.FINISHED;
						if (output!=null) output.onActorSucceeded(
								ToggleFavoriteActor.this, request, new ToggleFavoriteResponse(
										numFavorites, true));
					}
				},
				new FailureResponse() {
					
					@Override
					public void onFailure(Exception ex) {
						status = ActorOperationStatus.FINISHED;
						if (output!=null) output.onActorFailed(
								ToggleFavoriteActor.this, request, ex);
					}
				},
				
				new CancelResponse() {
					
					@Override
					public void onCancel() {
						status = ActorOperationStatus.CANCELLED;
						if (output!=null) output.onActorStarted(ToggleFavoriteActor.this, request);
					}
				});
	}

	@Override
	public void execute(GenericActorRequest request) {		
		super.execute(request);
		// The cast relies on validateRequest having accepted the request first; any other request
		// type would throw ClassCastException here.
		createOperation((ToggleFavoriteRequest)request);
		operation.start();
	}
	
	@Override
	public void validateRequest(GenericActorRequest request) {
		super.validateRequest(request);
		if (!(request instanceof ToggleFavoriteRequest))
			throw new NoValidRequestInteractorException(ToggleFavoriteRequest.class);
	}
}

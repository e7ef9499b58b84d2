/*
 * Fetches the tag list through the recipe repository's fetchSuggestions and reports the outcome to
 * the actor's output. execute builds the repository operation with three callbacks and then starts
 * it. Each callback updates the shared status before notifying output, which may be null. The
 * actor takes no input: validateRequest rejects any non-null request.
 */
package com.draderen.nestlecocina.applogic.interactors.getalltags;

import com.draderen.nestlecocina.applogic.boundaries.interactors.exceptions.RequestNotNeededInteractorException;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.applogic.interactors.common.ActorOperationStatus;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;
import com.draderen.nestlecocina.applogic.interactors.common.RecipeActor;

import java.util.List;

public class GetAllTagsActor extends RecipeActor {
	
	public GetAllTagsActor(RecipeRepository repository){
		super(repository);
	}

	/**
	 * The returned operation goes into the inherited field so that execute can start it and cancel
	 * and isCancelled can reach it. The request is captured only so it can be handed back to
	 * output.
	 */
	private void fetchAllTags(final GenericActorRequest request){
    operation = repository.fetchSuggestions(
            new RecipeRepository.StringListSuccessReponse() {
                @Override
                public void onStringsLoaded(List<String> tags, boolean fromCache) {
                    status = ActorOperationStatus.FINISHED;
                    // The fromCache flag is passed as the response constructor's second argument,
                    // which the response stores as success.
                    if (output != null)
                        output.onActorSucceeded(GetAllTagsActor.this, request, new GetAllTagsReponse(tags, fromCache));
                }
            }, new RecipeRepository.FailureResponse() {
                @Override
                public void onFailure(Exception exception) {
                    status = ActorOperationStatus.FINISHED;
                    if (output != null)
                        output.onActorFailed(GetAllTagsActor.this, request, exception);
                }
            }, new RecipeRepository.CancelResponse() {
                @Override
                public void onCancel() {
                    status = ActorOperationStatus.CANCELLED;
                    if (output != null)
                        output.onActorStarted(GetAllTagsActor.this, request);
                }
            }
	    );
	}

    @Override
    public void execute(GenericActorRequest request) {
        super.execute(request);

	    	// On the first call, operation stays null until fetchAllTags assigns it, so that call
	    	// must come before start.
	    	fetchAllTags(request);
	    	operation.start();
	    
    }
    @Override
	public void validateRequest(GenericActorRequest request) {
		super.validateRequest(request);
		
		if (request != null)
			throw new RequestNotNeededInteractorException();
	}

}

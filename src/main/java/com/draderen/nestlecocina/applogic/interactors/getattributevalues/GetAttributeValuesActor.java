/*
 * Fetches the list of values for one attribute type through the recipe repository and reports the
 * outcome to the actor's output. execute casts the request, builds the repository operation with
 * success, failure and cancel callbacks, and starts it. Each callback sets the shared status
 * before calling output, which may be null. validateRequest accepts only a
 * GetAttributeValuesRequest and also rejects null, because instanceof is false for null.
 */
package com.draderen.nestlecocina.applogic.interactors.getattributevalues;

import com.draderen.nestlecocina.applogic.boundaries.interactors.exceptions.NoValidRequestInteractorException;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.applogic.interactors.common.ActorOperationStatus;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;
import com.draderen.nestlecocina.applogic.interactors.common.RecipeActor;

import java.util.List;

public class GetAttributeValuesActor extends RecipeActor {
	
	public GetAttributeValuesActor(RecipeRepository repository){
		super(repository);
	}

	/**
	 * The attribute type is read from the request once, when the operation is built, so a later
	 * setAttributeType on the request does not change the value already passed.
	 */
	private void fetchAttributeValues(final GetAttributeValuesRequest request){
	    operation = repository.fetchAttributeValues(
                request.getAttributeType(),
                new RecipeRepository.StringListSuccessReponse() {
                    @Override
                    public void onStringsLoaded(List<String> values, boolean fromCache) {
                        status = ActorOperationStatus.FINISHED;
                        // fromCache becomes the response's success flag through the constructor's
                        // second argument.
                        if (output != null)
                            output.onActorSucceeded(GetAttributeValuesActor.this, request, new GetAttributeValuesResponse(values, fromCache));
                    }
                }, new RecipeRepository.FailureResponse() {
                    @Override
                    public void onFailure(Exception exception) {
                        status = ActorOperationStatus.FINISHED;
                        if (output != null)
                            output.onActorFailed(GetAttributeValuesActor.this, request, exception);
                    }
                }, new RecipeRepository.CancelResponse() {
                    @Override
                    public void onCancel() {
                        status = ActorOperationStatus.CANCELLED;
                        if (output != null)
                            output.onActorStarted(GetAttributeValuesActor.this, request);
                    }
                }
        );
	}

    @Override
    public void execute(GenericActorRequest request) {
        super.execute(request);

			// A request of any other type throws ClassCastException at this cast. operation is
			// assigned here before start is called on it.
			fetchAttributeValues((GetAttributeValuesRequest)request);
	    	operation.start();
	    
    }
    @Override
	public void validateRequest(GenericActorRequest request) {
		super.validateRequest(request);
		
		if (!(request instanceof GetAttributeValuesRequest))
			throw new NoValidRequestInteractorException(GetAttributeValuesRequest.class);
	}

}

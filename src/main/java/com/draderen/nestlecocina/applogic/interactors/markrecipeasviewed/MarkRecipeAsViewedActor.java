/*
 * Deletes, through the recipe repository, the document whose id is the request's recipe id, and
 * reports the outcome to the output listener inherited from RecipeActor. execute casts the request
 * and has startOperation build the repository operation with success, failure and cancel
 * callbacks. It then starts that operation. Each callback writes the shared status field before it
 * notifies output, so a listener that reads status already sees FINISHED or CANCELLED.
 * validateRequest rejects any request that is not a MarkRecipeAsViewedRequest.
 */
package com.draderen.nestlecocina.applogic.interactors.markrecipeasviewed;

import com.draderen.nestlecocina.applogic.boundaries.interactors.exceptions.NoValidRequestInteractorException;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.CancelResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.FailureResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.VoidSuccessResponse;
import com.draderen.nestlecocina.applogic.interactors.common.ActorOperationStatus;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;
import com.draderen.nestlecocina.applogic.interactors.common.RecipeActor;

public class MarkRecipeAsViewedActor extends RecipeActor
{
    public MarkRecipeAsViewedActor(RecipeRepository repository)
    {
        super(repository);
    }

    /**
     * Only builds the operation and stores it in the shared operation field; nothing runs until
     * execute calls start. The callbacks capture request, so the listener is told which request
     * ended.
     */
    private void startOperation(final MarkRecipeAsViewedRequest request)
    {
        this.operation = this.repository.deleteDocument(request.recipeId, new VoidSuccessResponse()
        {
            @Override
            public void onCompleted()
            {
                MarkRecipeAsViewedActor.this.status = ActorOperationStatus.FINISHED;

                // When no output is set, the status change is the only effect of the completion.
                if(MarkRecipeAsViewedActor.this.output != null)
                {
                    // The delete returns no data, so the success call passes null as the response.
                    MarkRecipeAsViewedActor.this.output.onActorSucceeded(MarkRecipeAsViewedActor.this, request, null);
                }
            }
        }, new FailureResponse()
        {
            @Override
            public void onFailure(Exception exception)
            {
                // A failed delete also ends in FINISHED rather than a separate state; only the
                // onActorFailed call and its exception tell it apart from success.
                MarkRecipeAsViewedActor.this.status = ActorOperationStatus.FINISHED;

                if(MarkRecipeAsViewedActor.this.output != null)
                {
                    MarkRecipeAsViewedActor.this.output.onActorFailed(MarkRecipeAsViewedActor.this, request, exception);
                }
            }
        }, new CancelResponse()
        {
            @Override
            public void onCancel()
            {
                MarkRecipeAsViewedActor.this.status = ActorOperationStatus.CANCELLED;

                if(MarkRecipeAsViewedActor.this.output != null)
                {
                    MarkRecipeAsViewedActor.this.output.onActorStarted(MarkRecipeAsViewedActor.this, request);
                }
            }
        });
    }

    @Override
    public void execute(GenericActorRequest request)
    {
        super.execute(request);

        // A request of any other type would fail this cast with ClassCastException;
        // validateRequest is where the type is checked with a specific exception.
        MarkRecipeAsViewedRequest r = (MarkRecipeAsViewedRequest)request;

        // startOperation must run first because it is what assigns operation; calling start before
        // it would use a null or earlier operation.
        this.startOperation(r);
        this.operation.start();
    }

    @Override
    public void validateRequest(GenericActorRequest request)
    {
        super.validateRequest(request);

        if(!(request instanceof MarkRecipeAsViewedRequest))
        {
            throw new NoValidRequestInteractorException(MarkRecipeAsViewedRequest.class);
        }
    }
}

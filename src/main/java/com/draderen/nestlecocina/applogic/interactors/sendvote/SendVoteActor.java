/*
 * Sends a vote for a recipe through the recipe repository and reports the updated tally to the
 * inherited output listener. execute casts the request, startOperation builds the voteRecipe
 * operation with success, failure and cancel callbacks, and execute then starts it. On success the
 * vote count, vote points and average rating that the repository returns are wrapped in a
 * SendVoteResponse. Every callback writes the shared status field before notifying output, and
 * validateRequest accepts only SendVoteRequest.
 */
package com.draderen.nestlecocina.applogic.interactors.sendvote;

import com.draderen.nestlecocina.applogic.boundaries.interactors.exceptions.NoValidRequestInteractorException;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.CancelResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.FailureResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.VoteSuccessReponse;
import com.draderen.nestlecocina.applogic.interactors.common.ActorOperationStatus;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;
import com.draderen.nestlecocina.applogic.interactors.common.RecipeActor;

public class SendVoteActor extends RecipeActor
{
    public SendVoteActor(RecipeRepository repository)
    {
        super(repository);
    }

    private void startOperation(final SendVoteRequest request)
    {
        // The recipe id and vote value are passed on unchanged; this class does not check the
        // vote's range.
        this.operation = this.repository.voteRecipe(request.recipeId, request.vote, new VoteSuccessReponse()
        {
            @Override
            public void onVoted(int voteCount, int votePoints, float averageRating)
            {
                SendVoteActor.this.status = ActorOperationStatus.FINISHED;

                if(SendVoteActor.this.output != null)
                {
                    // All three figures come from the repository's reply, not from the request, so
                    // the response carries the repository's totals rather than the single vote
                    // that was sent.
                    SendVoteActor.this.output.onActorSucceeded(SendVoteActor.this, request, new SendVoteResponse(voteCount, votePoints, averageRating));
                }
            }
        }, new FailureResponse()
        {
            @Override
            public void onFailure(Exception exception)
            {
                // Failure also ends in FINISHED; only the onActorFailed call with its exception
                // separates it from success.
                SendVoteActor.this.status = ActorOperationStatus.FINISHED;

                if(SendVoteActor.this.output != null)
                {
                    SendVoteActor.this.output.onActorFailed(SendVoteActor.this, request, exception);
                }
            }
        }, new CancelResponse()
        {
            @Override
            public void onCancel()
            {
                SendVoteActor.this.status = ActorOperationStatus.CANCELLED;

                if(SendVoteActor.this.output != null)
                {
                    SendVoteActor.this.output.onActorStarted(SendVoteActor.this, request);
                }
            }
        });
    }

    @Override
    public void execute(GenericActorRequest request)
    {
        super.execute(request);

        SendVoteRequest r = (SendVoteRequest)request;

        this.startOperation(r);
        // Start comes after startOperation because that method is what assigns operation.
        this.operation.start();
    }

    @Override
    public void validateRequest(GenericActorRequest request)
    {
        super.validateRequest(request);

        if(!(request instanceof SendVoteRequest))
        {
            throw new NoValidRequestInteractorException(SendVoteRequest.class);
        }
    }
}

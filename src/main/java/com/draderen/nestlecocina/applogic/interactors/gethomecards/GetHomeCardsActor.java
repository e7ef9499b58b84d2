/*
 * Loads the home screen cards from the card repository and reports the outcome to the actor's
 * output listener. execute has requestHomeCards create the repository operation in the inherited
 * operation field and then starts it. The success, failure and cancel callbacks each write the
 * shared status field first. When an output listener is set, success sends it the cards and the
 * repository's updateUI flag inside a GetHomeCardsResponse, and failure sends it the exception.
 */
package com.draderen.nestlecocina.applogic.interactors.gethomecards;

import com.draderen.nestlecocina.applogic.boundaries.interactors.exceptions.RequestNotNeededInteractorException;
import com.draderen.nestlecocina.applogic.boundaries.repositories.CardRepository;
import com.draderen.nestlecocina.applogic.boundaries.repositories.CardRepository.CancelResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.CardRepository.FailureResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.CardRepository.HomeCardsSuccessReponse;
import com.draderen.nestlecocina.applogic.entities.card.HomeCard;
import com.draderen.nestlecocina.applogic.interactors.common.ActorOperationStatus;
import com.draderen.nestlecocina.applogic.interactors.common.CardActor;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;

import java.util.List;

public class GetHomeCardsActor extends CardActor {

    public GetHomeCardsActor(final CardRepository repository) {
        super(repository);
    }

    /**
     * The request is captured as final so that every callback reports the same object it was
     * started with. Creating the operation does not start the fetch.
     */
    private void requestHomeCards(final GenericActorRequest request) {
        operation = repository.fetchHomeCards(
                new HomeCardsSuccessReponse() {
                    @Override
                    public void onHomeCardsLoaded(List<HomeCard> list, boolean updateUI) {
                        // The updateUI flag from the repository goes into the response unchanged,
                        // and status becomes FINISHED before the listener is called.
                        status = ActorOperationStatus.FINISHED;
                        if (output != null) {
                            output.onActorSucceeded(GetHomeCardsActor.this, request,
                                    new GetHomeCardsResponse(list, updateUI));
                        }
                    }
                },
                new FailureResponse() {
                    @Override
                    public void onFailure(Exception e) {
                        // Failure also ends in FINISHED, so status alone does not tell success
                        // from failure; only the listener call differs.
                        status = ActorOperationStatus.FINISHED;
                        if (output != null) {
                            output.onActorFailed(GetHomeCardsActor.this, request, e);
                        }
                    }
                },
                new CancelResponse() {
                    @Override
                    public void onCancel() {
                        // Cancellation is the only path that leaves status as CANCELLED.
                        status = ActorOperationStatus.CANCELLED;
                        if (output != null) {
                            output.onActorStarted(GetHomeCardsActor.this, request);
                        }
                    }
                }
        );
    }

    @Override
    public void execute(GenericActorRequest request) {
        super.execute(request);
        // Order matters here: operation is null until requestHomeCards assigns it, so start() has
        // to follow.
        requestHomeCards(request);
        operation.start();
    }

    @Override
    public void validateRequest(GenericActorRequest request) {
        super.validateRequest(request);
        // Home cards need no input, so a non-null request throws and only null is accepted.
        if (request != null) {
            throw new RequestNotNeededInteractorException();
        }
    }

}

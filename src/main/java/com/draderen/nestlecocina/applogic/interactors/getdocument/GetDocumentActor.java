/*
 * Loads one document either by numeric id or by slug name, depending on the GetDocumentRequest.
 * validateRequest rejects anything that is not a GetDocumentRequest. execute casts the request,
 * builds the repository operation for the chosen lookup and starts it. The callbacks then record a
 * finished or cancelled status and forward the document or the exception to the output listener
 * when one is attached.
 */
package com.draderen.nestlecocina.applogic.interactors.getdocument;

import com.draderen.nestlecocina.applogic.boundaries.interactors.exceptions.NoValidRequestInteractorException;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.applogic.interactors.common.ActorOperationStatus;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;
import com.draderen.nestlecocina.applogic.interactors.common.RecipeActor;

public class GetDocumentActor extends RecipeActor {

    public GetDocumentActor(RecipeRepository repository) {
        super(repository);
    }

    @Override
    public void validateRequest(GenericActorRequest request) {
        super.validateRequest(request);
        // A null request also fails this instanceof test, so null is rejected here as well.
        if(!(request instanceof GetDocumentRequest)) {
            throw new NoValidRequestInteractorException(GetDocumentRequest.class);
        }
    }

    private void fetchDocument(final GetDocumentRequest request) {
        // -1 is the unset-id marker from GetDocumentRequest. For example, new
        // GetDocumentRequest(42) takes this branch and calls fetchDocument(42, ...). In contrast,
        // new GetDocumentRequest("pasta") leaves the id at -1 and falls through to the slug
        // lookup.
        if(request.documentId != -1) {
            this.operation = repository.fetchDocument(request.documentId, new RecipeRepository.SingleDocumentSuccessReponse() {
                @Override
                public void onDocumentLoaded(Document document, boolean success) {
                    // Success and failure both mark the actor FINISHED before notifying the
                    // listener, so the status shows completion however the operation ended.
                    status = ActorOperationStatus.FINISHED;
                    if (output != null) {
                        output.onActorSucceeded(GetDocumentActor.this, request, new GetDocumentResponse(document, success));
                    }
                }
            }, new RecipeRepository.FailureResponse() {
                @Override
                public void onFailure(Exception exception) {
                    status = ActorOperationStatus.FINISHED;
                    if (output != null) {
                        output.onActorFailed(GetDocumentActor.this, request, exception);
                    }
                }
            }, new RecipeRepository.CancelResponse() {
                @Override
                public void onCancel() {
                    status = ActorOperationStatus.CANCELLED;
                    if (output != null) {
                        output.onActorStarted(GetDocumentActor.this, request);
                    }
                }
            });
        } else {
            // The name serves as the slug. If the id is -1 and the name was never set, null is
            // what gets passed here.
            this.operation = repository.fetchDocumentBySlug(request.getDocumentName(), new RecipeRepository.SingleDocumentSuccessReponse() {
                @Override
                public void onDocumentLoaded(Document document, boolean success) {
                    status = ActorOperationStatus.FINISHED;
                    if (output != null) {
                        output.onActorSucceeded(GetDocumentActor.this, request, new GetDocumentResponse(document, success));
                    }
                }
            }, new RecipeRepository.FailureResponse() {
                @Override
                public void onFailure(Exception exception) {
                    status = ActorOperationStatus.FINISHED;
                    if (output != null) {
                        output.onActorFailed(GetDocumentActor.this, request, exception);
                    }
                }
            }, new RecipeRepository.CancelResponse() {
                @Override
                public void onCancel() {
                    status = ActorOperationStatus.CANCELLED;
                    if (output != null) {
                        output.onActorStarted(GetDocumentActor.this, request);
                    }
                }
            });
        }
    }

    @Override
    public void execute(GenericActorRequest request) {
        super.execute(request);
        // The cast throws ClassCastException for any other request type, which is the same
        // condition validateRequest rejects.
        this.fetchDocument((GetDocumentRequest) request);
        // Start only after fetchDocument has assigned operation for the lookup it chose.
        this.operation.start();
    }

}

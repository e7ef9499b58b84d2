/*
 * Fetches one page of documents of a given type that match a filter from the recipe repository,
 * and reports the result to the inherited output listener. execute casts the request and has
 * startOperation build the repository operation with success, failure and cancel callbacks. It
 * then starts that operation. On success the documents, total count and cache flag go into a
 * SearchDocumentsResponse, and on failure the repository's exception is handed on. Each callback
 * sets the shared status field before notifying output, and validateRequest rejects any request
 * that is not a SearchDocumentsRequest.
 */
package com.draderen.nestlecocina.applogic.interactors.searchdocuments;

import com.draderen.nestlecocina.applogic.boundaries.interactors.exceptions.NoValidRequestInteractorException;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.CancelResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.FailureResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.MultipleDocumentsSuccessResponse;
import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.applogic.interactors.common.ActorOperationStatus;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;
import com.draderen.nestlecocina.applogic.interactors.common.RecipeActor;

import java.util.List;

public class SearchDocumentsActor extends RecipeActor
{
    public SearchDocumentsActor(RecipeRepository repository)
    {
        super(repository);
    }

    /**
     * Passes docType, filter, page and pageSize to fetchDocuments unchanged, so any paging
     * convention, such as whether the first page is zero or one, belongs to the repository. The
     * operation is only stored here and is not yet started.
     */
    private void startOperation(final SearchDocumentsRequest request)
    {
        this.operation = this.repository.fetchDocuments(request.docType, request.filter, request.page, request.pageSize, new MultipleDocumentsSuccessResponse()
        {
            @Override
            public void onDocumentsLoaded(List<Document> documents, int totalCount, boolean fromCache)
            {
                // Status is set before the listener is called so that code reacting to the success
                // already sees FINISHED.
                SearchDocumentsActor.this.status = ActorOperationStatus.FINISHED;

                if(SearchDocumentsActor.this.output != null)
                {
                    // Wraps the loaded page as the repository returned it. The total count and cache
                    // flag come from the repository, not from the request.
                    SearchDocumentsActor.this.output.onActorSucceeded(SearchDocumentsActor.this, request, new SearchDocumentsResponse(documents, totalCount, fromCache));
                }
            }
        }, new FailureResponse()
        {
            @Override
            public void onFailure(Exception exception)
            {
                // A failure also ends in FINISHED, so status alone does not tell success from
                // failure.
                SearchDocumentsActor.this.status = ActorOperationStatus.FINISHED;

                if(SearchDocumentsActor.this.output != null)
                {
                    SearchDocumentsActor.this.output.onActorFailed(SearchDocumentsActor.this, request, exception);
                }
            }
        }, new CancelResponse()
        {
            @Override
            public void onCancel()
            {
                SearchDocumentsActor.this.status = ActorOperationStatus.CANCELLED;

                if(SearchDocumentsActor.this.output != null)
                {
                    SearchDocumentsActor.this.output.onActorStarted(SearchDocumentsActor.this, request);
                }
            }
        });
    }

    @Override
    public void execute(GenericActorRequest request)
    {
        super.execute(request);

        // Any other request type would throw ClassCastException here; validateRequest is where the
        // type is checked.
        SearchDocumentsRequest r = (SearchDocumentsRequest)request;

        this.startOperation(r);
        // Must follow startOperation, which is what assigns operation for this request.
        this.operation.start();
    }

    @Override
    public void validateRequest(GenericActorRequest request)
    {
        super.validateRequest(request);

        if(!(request instanceof SearchDocumentsRequest))
        {
            throw new NoValidRequestInteractorException(SearchDocumentsRequest.class);
        }
    }
}

/*
 * Looks up a recipe by name so it can be imported as a favourite, and reports the result as an
 * ImportFavoriteResponse carrying a FavoriteImportStatus. execute casts the request, builds a
 * title search filter from the name, creates callbacks, asks the repository for recipe documents
 * and starts the operation. A loaded document is reported as IMPORTED. A repository failure is
 * also reported through onActorSucceeded, with status NOT_FOUND or ERROR and no recipe.
 */
package com.draderen.nestlecocina.applogic.interactors.importfavorite;

import com.draderen.nestlecocina.applogic.boundaries.interactors.exceptions.NoValidRequestInteractorException;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeDocType;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.CancelResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.FailureResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.MultipleDocumentsSuccessResponse;
import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.applogic.entities.recipe.DocumentSearchFilter;
import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;
import com.draderen.nestlecocina.applogic.interactors.common.ActorOperationStatus;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;
import com.draderen.nestlecocina.applogic.interactors.common.RecipeActor;
import com.draderen.nestlecocina.repositories.recipe.cloud.exceptions.CloudException;

import java.util.List;

public class ImportFavoriteActor extends RecipeActor {

    public ImportFavoriteActor(RecipeRepository repository) {
        super(repository);
    }

    private void startImport(final ImportFavoriteRequest request) {

        // Title search that skips the cache and also matches inactive recipes
        String q = "title|*" + request.getName() + "*$COMMAND|NO_CACHE$COMMAND|IGNORE_ACTIVE";
        // For a name of Flan the query string becomes
        // title|*Flan*$COMMAND|NO_CACHE$COMMAND|IGNORE_ACTIVE, which parse then turns into the
        // filter.
        DocumentSearchFilter filter = DocumentSearchFilter.parse(q);

        MultipleDocumentsSuccessResponse successResponse = new MultipleDocumentsSuccessResponse() {
            @Override
            public void onDocumentsLoaded(List<Document> documents, int totalCount, boolean fromCache) {
                status = ActorOperationStatus.FINISHED;

                if (output != null) {
                    // Only the first document is used, and it is cast to Recipe. The fromCache
                    // flag ends up in the response's success field.
                    ImportFavoriteResponse response = new ImportFavoriteResponse(
                            FavoriteImportStatus.IMPORTED, (Recipe) documents.get(0), fromCache);

                    output.onActorSucceeded(ImportFavoriteActor.this, request, response);
                }
            }
        };

        FailureResponse failureResponse = new FailureResponse() {
            @Override
            public void onFailure(final Exception e) {
                status = ActorOperationStatus.FINISHED;

                if (output != null) {
                    ImportFavoriteResponse response = null;

                    // A CloudException whose code is -3 maps to NOT_FOUND. Every other exception,
                    // including CloudExceptions with other codes, maps to ERROR. Both carry a null
                    // recipe and false.
                    if (e instanceof CloudException && ((CloudException) e).getCode() == -3)
                            response = new ImportFavoriteResponse(
                                    FavoriteImportStatus.NOT_FOUND, null, false);
                    else
                            response = new ImportFavoriteResponse(
                                    FavoriteImportStatus.ERROR, null, false);

                    // Failures are delivered as a successful actor result, so listeners tell
                    // outcomes apart by the response status rather than by which output method
                    // fires.
                    output.onActorSucceeded(ImportFavoriteActor.this, request, response);
                }
            }
        };

        CancelResponse cancelResponse = new CancelResponse() {
            @Override
            public void onCancel() {
                status = ActorOperationStatus.CANCELLED;

                if (output != null) {
                    output.onActorStarted(ImportFavoriteActor.this, request);
                }
            }
        };

        // Asks only for documents of type RECIPE using the parsed filter. operation is assigned
        // here and started later by execute.
        operation = repository.fetchDocuments(RecipeDocType.RECIPE, filter, 1, 1, successResponse,
                                              failureResponse, cancelResponse);
    }

    @Override
    public void execute(GenericActorRequest request) {
        super.execute(request);

        // The cast assumes validateRequest accepted the request; any other type throws
        // ClassCastException.
        ImportFavoriteRequest importFavoriteRequest = (ImportFavoriteRequest) request;
        startImport(importFavoriteRequest);

        operation.start();
    }

    @Override
    public void validateRequest(GenericActorRequest request) {
        super.validateRequest(request);
        // Null also fails this instanceof test and is rejected with the expected class.
        if (!(request instanceof ImportFavoriteRequest))
                throw new NoValidRequestInteractorException(ImportFavoriteRequest.class);
    }
}

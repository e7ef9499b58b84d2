/*
 * Declares the asynchronous contract for cloud document operations: listing names and attribute
 * values, paging, searching, fetching by ids or key, voting and deleting. Every operation takes a
 * success callback shaped to its result. It also takes shared FailureResponse and CancelResponse
 * callbacks and an int request sequence. Each returns a SequencedOperation rather than a result,
 * so callers receive outcomes only through those callbacks. Accessors for the base URL, API key
 * and locale sit alongside the operations.
 */
package com.draderen.nestlecocina.repositories.recipe.cloud;

import com.draderen.nestlecocina.applogic.boundaries.repositories.AttributeType;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeDocType;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.repositories.recipe.cloud.entities.CloudDocument;

import java.util.List;

public interface CloudAPI {

    // Interface to operate with documents from the cloud services
    String getBaseUrl();

    String buildUrl(String path, int page, String locale);

    String getApiKey();

    String getLocale();
    
    /**
     * Receives the updated vote count, vote points and rating after a vote.
     */
    public interface VoteSuccessReponse {
        void onVote(int voteCount, int votePoints, float rating);
    }

    public interface SingleDocumentSuccessReponse {
        void onSuccess(CloudDocument document);
    }

    /**
     * resultCount is handed over separately from the list itself.
     */
    public interface MultipleDocumentsSuccessResponse {
        void onSuccess(List<CloudDocument> documents, int resultCount);
    }

    public interface StringListSuccessReponse {
        void onSuccess(List<String> strings);
    }

    public interface FailureResponse {
        void onFailure(Exception exception);
    }

    public interface VoidSuccessResponse {
        void onSuccess();
    }

    public interface CancelResponse {
        void onCancel();
    }

    SequencedOperation fetchDocumentNames(RecipeDocType type, StringListSuccessReponse success, FailureResponse failure, CancelResponse cancel, int requestSequence);

    SequencedOperation fetchDocuments(RecipeDocType type, int page, String locale, MultipleDocumentsSuccessResponse success, FailureResponse failure, CancelResponse cancel, int requestSequency);

    SequencedOperation fetchAttributeValues(AttributeType type, StringListSuccessReponse success, FailureResponse failure, CancelResponse cancel, int requestSequence);

    SequencedOperation vote(long cloudId, int vote, VoteSuccessReponse success, FailureResponse failure, CancelResponse cancel, int requestSequence);

    /**
     * Unlike fetchDocuments, paging here also takes a resultsPerPage size and takes no locale.
     */
    SequencedOperation searchDocuments(RecipeDocType type, String searchQuery, int page, int resultsPerPage, MultipleDocumentsSuccessResponse success, FailureResponse failure, CancelResponse cancel, int requestSequence);

    /**
     * Server ids arrive as boxed Longs in an array, unlike the primitive cloudId used by the
     * single-document calls.
     */
    SequencedOperation fetchDocumentsByIds(RecipeDocType type, Long[] serverIds, String locale, MultipleDocumentsSuccessResponse success, FailureResponse failure, CancelResponse cancel, int requestSequence);

    SequencedOperation fetchDocumentByKey(String key, SingleDocumentSuccessReponse success, FailureResponse failure, CancelResponse cancel, int requestSequence);

    SequencedOperation fetchDocumentById(long cloudId, SingleDocumentSuccessReponse success, FailureResponse failure, CancelResponse cancel, int requestSequence);

    SequencedOperation deleteDocument(long cloudId, VoidSuccessResponse success, FailureResponse failure, CancelResponse cancel, int requestSequence);

}

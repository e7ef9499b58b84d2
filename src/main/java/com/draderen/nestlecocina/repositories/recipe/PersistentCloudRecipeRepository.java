/*
 * Implements RecipeRepository over a local DatabaseAPI and a remote CloudAPI, both injected
 * through setDatabase and setCloudApi and checked by every request method, directly or through a
 * builder. Most requests return a two-step SequencedOperation whose steps share the caller's
 * callbacks and, in several cases, a SHA-1 cache key built here. fetchRecipe and fetchAllDocuments
 * start with a database step, and setFavorite has a single step. Votes, deletions and the featured
 * recipe instead return the CloudAPI's own operation. Steps report back through the
 * package-private notify helpers, which post callbacks to the UI thread and skip null ones.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.library.utils.EncryptionUtils;
import com.draderen.nestlecocina.applogic.boundaries.repositories.AttributeType;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeDocType;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.CancelResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.FailureResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.MultipleDocumentsSuccessResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.MultipleRecipesSuccessResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.MultipleVideoTricksSuccessResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.SingleDocumentSuccessReponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.SingleRecipeSuccessReponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.StringListSuccessReponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.ToggleFavoriteSuccessReponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.VoidSuccessResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.VoteSuccessReponse;
import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.applogic.entities.recipe.DocumentSearchFilter;
import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI;
import com.draderen.nestlecocina.repositories.recipe.cloud.entities.CloudDocument;
import com.draderen.nestlecocina.repositories.recipe.cloud.exceptions.CloudException;
import com.draderen.nestlecocina.repositories.recipe.persistency.DatabaseAPI;
import com.draderen.nestlecocina.utils.Utils;

import java.util.List;
import java.util.concurrent.ExecutionException;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.EBean.Scope;

/**
 * AndroidAnnotations creates one shared instance for the app, so database and cloudApi, once set,
 * are seen by every caller of this bean.
 */
@EBean(scope = EBean.Scope.Singleton)
public class PersistentCloudRecipeRepository implements RecipeRepository {

    /**
     * Used by the step classes for local reads and writes, and as the executor their tasks run on;
     * it must be set before any request.
     */
    protected DatabaseAPI database;
    /**
     * Remote service for the cloud steps and for the direct calls in voteRecipe, deleteDocument
     * and fetchFeaturedRecipe.
     */
    protected CloudAPI cloudApi;

    /**
     * Builds the shared two-step operation for most-viewed recipes and video tricks; in both
     * callers exactly one of videoResponse and recipesResponse is non-null.
     */
    private SequencedOperation createMostViewedOperation(final String cloudMethodName,
            final RecipeDocType docType, final int page, final String filters,
            final RecipeRepository.MultipleVideoTricksSuccessResponse videoResponse,
            final RecipeRepository.MultipleRecipesSuccessResponse recipesResponse,
            final RecipeRepository.FailureResponse failureResponse,
            final RecipeRepository.CancelResponse cancelResponse) {
        checkInitialized();
        // The key joins method name, type value, page and filters with spaces. For example, page 2
        // with no filters gives "getMostViewedRecipes <type value> 2 null", since Java prints a
        // null String as "null". Its SHA-1 hex is given to both steps.
        final String cacheKey = EncryptionUtils.sha1Hex(cloudMethodName + " " + docType.getValue()
                + " " + page + " " + filters);

        PersistentCloudRecipeRepository$15 step1 = new PersistentCloudRecipeRepository$15(this, cacheKey,
                videoResponse, recipesResponse, failureResponse, cancelResponse);

        // Only this step gets docType, page and filters as separate values; step1 knows the
        // request only through its key.
        PersistentCloudRecipeRepository$16 step2 = new PersistentCloudRecipeRepository$16(this, docType, page,
                filters, cacheKey, videoResponse, recipesResponse, failureResponse, cancelResponse);

        SequencedOperation op = new SequencedOperation();
        op.addStep(step1);
        op.addStep(step2);

        return op;
    }

    /**
     * Builds the two-step operation used by fetchDocuments and fetchRelatedRecipes; each caller
     * passes exactly one of docsResponse and recipesResponse as non-null.
     */
    private SequencedOperation createDocumentsOperation(final String cloudMethodName,
            final RecipeDocType docType, final String filters, final int page, final int pageSize,
            final RecipeRepository.MultipleDocumentsSuccessResponse docsResponse,
            final RecipeRepository.MultipleRecipesSuccessResponse recipesResponse,
            final RecipeRepository.FailureResponse failureResponse,
            final RecipeRepository.CancelResponse cancelResponse) {
        checkInitialized();
        // Unlike the most-viewed key, filters come before page here and pageSize is added, for
        // example "getDocuments <type value> <filters> 0 20". The same filters, page and size
        // therefore give different keys for different method names and types.
        final String cacheKey = EncryptionUtils.sha1Hex(cloudMethodName + " " + docType.getValue()
                + " " + filters + " " + page + " " + pageSize);

        CacheReadStep step1 = new CacheReadStep(this, cacheKey,
                docsResponse, recipesResponse, failureResponse, cancelResponse);

        PersistentCloudRecipeRepository$14 step2 = new PersistentCloudRecipeRepository$14(this, docType, filters,
                page, pageSize, cacheKey, docsResponse, recipesResponse, failureResponse, cancelResponse);

        SequencedOperation op = new SequencedOperation();
        op.addStep(step1);
        op.addStep(step2);

        return op;
    }

    List<Document> convertDocuments(final List<CloudDocument> cloudDocuments,
            final boolean isCache) throws InterruptedException, ExecutionException {
        // Submits a DocumentConversionTask to the database executor and waits for its result with
        // get(), so the caller is held until the conversion finishes; the untyped list is cast to
        // List<Document>.
        return (List) database
                .submitTask(new DocumentConversionTask(this, cloudDocuments, isCache)).get();
    }

    /**
     * Shared by the step classes. With a null callback the caller is not told of cancellation;
     * otherwise the notice is posted to the UI thread.
     */
    void notifyCancelled(final RecipeRepository.CancelResponse cancelResponse) {
        if (null != cancelResponse) {
            Utils.runOnUiThread(new CancelNotifier(this, cancelResponse));
        }
    }

    void notifyNoResults(final RecipeRepository.FailureResponse failureResponse) {
        // Turns an empty result into an ordinary failure, a CloudException with a fixed code and
        // message, so callers handle it through the same FailureResponse.
        notifyFailure(failureResponse, new CloudException(-3, "No results found", null));
    }

    /**
     * Steps report errors here. With a null failureResponse the error is dropped; otherwise it is
     * posted to the UI thread.
     */
    void notifyFailure(final RecipeRepository.FailureResponse failureResponse, final Exception error) {
        if (null != failureResponse) {
            Utils.runOnUiThread(new FailureNotifier(this, failureResponse, error));
        }
    }

    /**
     * Each request method reaches this before any step is built, so a missing dependency throws
     * IllegalStateException in the caller's thread instead of inside a step; the messages name
     * which of the two is missing.
     */
    private void checkInitialized() {
        if (null == database && null == cloudApi) {
            throw new IllegalStateException("DatabaseAPI and CloudAPI are not set. "
                    + "You must set it before using this repository");
        } else if (null == database) {
            throw new IllegalStateException("DatabaseAPI is not set. "
                    + "You must set it before using this repository");
        } else if (null == cloudApi) {
            throw new IllegalStateException("CloudAPI is not set. "
                    + "You must set it before using this repository");
        }
    }

    @Override
    public SequencedOperation fetchRecipes(final int page, final DocumentSearchFilter filters,
            final RecipeRepository.MultipleRecipesSuccessResponse response,
            final RecipeRepository.FailureResponse failureResponse,
            final RecipeRepository.CancelResponse cancelResponse) {
        final String cloudMethodName = "getMostViewedRecipes";

        // A null filter is passed on as null and becomes "null" in the cache key.
        return createMostViewedOperation(cloudMethodName, RecipeDocType.RECIPE,
                page, filters == null ? null : filters.toFilterString(), null, response,
                failureResponse, cancelResponse);
    }

    @Override
    public SequencedOperation fetchVideoTricks(final int page,
            final DocumentSearchFilter filters,
            final RecipeRepository.MultipleVideoTricksSuccessResponse response,
            final RecipeRepository.FailureResponse failureResponse,
            final RecipeRepository.CancelResponse cancelResponse) {
        final String cloudMethodName = "getMostViewedVideoTricks";

        // Same as fetchRecipes with the callback roles swapped: response fills the video slot and
        // the recipes slot is null.
        return createMostViewedOperation(cloudMethodName, RecipeDocType.VIDEOTRICK,
                page, filters == null ? null : filters.toFilterString(), response, null,
                failureResponse, cancelResponse);
    }

    @Override
    public SequencedOperation voteRecipe(final long recipeId, final int vote,
            final RecipeRepository.VoteSuccessReponse successResponse,
            final RecipeRepository.FailureResponse failureResponse,
            final RecipeRepository.CancelResponse cancelResponse) {
        checkInitialized();
        // Goes straight to the cloud with no cache step; the three wrappers carry this
        // repository's success, failure and cancel responses into the cloud call.
        return cloudApi.vote(recipeId, vote, new PersistentCloudRecipeRepository$20(this, recipeId, successResponse),
                new PersistentCloudRecipeRepository$21(this, failureResponse),
                new PersistentCloudRecipeRepository$22(this, cancelResponse), 0);
    }

    @Override
    public SequencedOperation fetchDocument(final long identifier,
            final RecipeRepository.SingleDocumentSuccessReponse response,
            final RecipeRepository.FailureResponse failureResponse,
            final RecipeRepository.CancelResponse cancelResponse) {
        checkInitialized();
        CachedDocumentStep step1 = new CachedDocumentStep(this, identifier, response,
                failureResponse, cancelResponse);

        PersistentCloudRecipeRepository$7 step2 = new PersistentCloudRecipeRepository$7(this, identifier, response,
                failureResponse, cancelResponse);

        SequencedOperation op = new SequencedOperation();
        op.addStep(step1);
        op.addStep(step2);

        return op;
    }

    @Override
    public SequencedOperation deleteDocument(final long identifier,
            final RecipeRepository.VoidSuccessResponse response,
            final RecipeRepository.FailureResponse failureResponse,
            final RecipeRepository.CancelResponse cancelResponse) {
        checkInitialized();
        // Like voteRecipe, a single cloud call with no local step; the returned operation comes
        // from CloudAPI itself.
        return cloudApi.deleteDocument(identifier, new PersistentCloudRecipeRepository$17(this, response),
                new PersistentCloudRecipeRepository$18(this, failureResponse),
                new PersistentCloudRecipeRepository$19(this, cancelResponse), 0);
    }

    @Override
    public SequencedOperation fetchAttributeValues(final AttributeType type,
            final RecipeRepository.StringListSuccessReponse successResponse,
            final RecipeRepository.FailureResponse failureResponse,
            final RecipeRepository.CancelResponse cancelResponse) {
        checkInitialized();

        // The key depends only on the attribute type, so every call for one type gives the same
        // key.
        final String cacheKey = EncryptionUtils.sha1Hex("getAttributes " + type.getValue());

        PersistentCloudRecipeRepository$23 step1 = new PersistentCloudRecipeRepository$23(this, cacheKey,
                successResponse, failureResponse, cancelResponse);

        PersistentCloudRecipeRepository$24 step2 = new PersistentCloudRecipeRepository$24(this, type, cacheKey,
                successResponse, failureResponse, cancelResponse);

        SequencedOperation op = new SequencedOperation();
        op.addStep(step1);
        op.addStep(step2);

        return op;
    }

    @Override
    public SequencedOperation fetchDocuments(final RecipeDocType docType,
            final DocumentSearchFilter filters, final int page, final int pageSize,
            final RecipeRepository.MultipleDocumentsSuccessResponse response,
            final RecipeRepository.FailureResponse failureResponse,
            final RecipeRepository.CancelResponse cancelResponse) {
        // filters is dereferenced here without a null check, so callers must pass a filter object,
        // unlike in fetchRecipes; docsResponse is the non-null callback.
        return createDocumentsOperation("getDocuments", docType, filters.toFilterString(),
                page, pageSize, response, null, failureResponse, cancelResponse);
    }

    @Override
    public SequencedOperation fetchAllDocuments(
            final RecipeRepository.MultipleDocumentsSuccessResponse response,
            final RecipeRepository.FailureResponse failureResponse,
            final RecipeRepository.CancelResponse cancelResponse) {
        checkInitialized();
        // Step1 reads the local favorites and passes their ids on to step2. If there are no
        // favorites, step1 ends the sequence with an empty result.
        PersistentCloudRecipeRepository$10 step1 = new PersistentCloudRecipeRepository$10(this, response,
                failureResponse, cancelResponse);

        FetchAllDocumentsStep step2 = new FetchAllDocumentsStep(this, response,
                failureResponse, cancelResponse);

        SequencedOperation op = new SequencedOperation();
        op.addStep(step1);
        op.addStep(step2);

        return op;
    }

    @Override
    public SequencedOperation fetchRecipe(final RecipeRepository.SingleRecipeSuccessReponse response,
            final RecipeRepository.FailureResponse failureResponse,
            final RecipeRepository.CancelResponse cancelResponse) {
        checkInitialized();
        // Step1 loads today's recipe from the stored day documents, deletes the others, and then
        // passes the recipe, or null, to step2.
        PersistentCloudRecipeRepository$1 step1 = new PersistentCloudRecipeRepository$1(this, response,
                failureResponse, cancelResponse);

        PersistentCloudRecipeRepository$2 step2 = new PersistentCloudRecipeRepository$2(this, response,
                failureResponse, cancelResponse);

        SequencedOperation op = new SequencedOperation();
        op.addStep(step1);
        op.addStep(step2);

        return op;
    }

    @Override
    public SequencedOperation fetchSuggestions(final RecipeRepository.StringListSuccessReponse response,
            final RecipeRepository.FailureResponse failureResponse,
            final RecipeRepository.CancelResponse cancelResponse) {
        checkInitialized();

        // The key is constant, so every call uses the same cache key.
        final String cacheKey = EncryptionUtils.sha1Hex("getRecipesTagsDictionary");

        CachedStringsStep step1 = new CachedStringsStep(this, cacheKey, response,
                failureResponse, cancelResponse);

        CloudStringsStep step2 = new CloudStringsStep(this, cacheKey, response,
                failureResponse, cancelResponse);

        SequencedOperation op = new SequencedOperation();
        op.addStep(step1);
        op.addStep(step2);

        return op;
    }

    @Override
    public SequencedOperation fetchRelatedRecipes(final Recipe recipe, final int page, final int pageSize,
            final RecipeRepository.MultipleRecipesSuccessResponse response,
            final RecipeRepository.FailureResponse failureResponse,
            final RecipeRepository.CancelResponse cancelResponse) {

        // recipe must be non-null. Only its categories feed the filter, so recipes with the same
        // categories, page and page size produce the same cache key.
        DocumentSearchFilter filters = new DocumentSearchFilter();
        // The recipe's categories are placed into the filter's category list, and the query uses
        // RecipeDocType.ALL.
        filters.getCategories().addAll(recipe.getCategories());

        return createDocumentsOperation("getSimilarRecipes", RecipeDocType.ALL,
                filters.toFilterString(), page, pageSize, null, response, failureResponse,
                cancelResponse);
    }

    @Override
    public SequencedOperation fetchDocumentBySlug(final String slug,
            final RecipeRepository.SingleDocumentSuccessReponse response,
            final RecipeRepository.FailureResponse failureResponse,
            final RecipeRepository.CancelResponse cancelResponse) {
        checkInitialized();

        // No cache key is built here; both steps receive the raw slug.
        PersistentCloudRecipeRepository$8 step1 = new PersistentCloudRecipeRepository$8(this, slug, response,
                failureResponse, cancelResponse);

        PersistentCloudRecipeRepository$9 step2 = new PersistentCloudRecipeRepository$9(this, slug, response,
                failureResponse, cancelResponse);

        SequencedOperation op = new SequencedOperation();
        op.addStep(step1);
        op.addStep(step2);

        return op;
    }

    @Override
    public SequencedOperation setFavorite(final boolean favorite, final long recipeId,
            final RecipeRepository.ToggleFavoriteSuccessReponse response,
            final RecipeRepository.FailureResponse failureResponse,
            final RecipeRepository.CancelResponse cancelResponse) {
        checkInitialized();

        // In this constructor failureResponse comes before response, unlike in the other steps.
        ToggleFavoriteStep step1 = new ToggleFavoriteStep(this, recipeId, favorite,
                failureResponse, response, cancelResponse);

        SequencedOperation op = new SequencedOperation();
        op.addStep(step1);

        return op;
    }

    public DatabaseAPI getDatabase() {
        return database;
    }

    public void setCloudApi(CloudAPI cloudApi) {
        this.cloudApi = cloudApi;
    }

    /**
     * Must be called, along with setCloudApi, before any request method; checkInitialized rejects
     * requests until both are set.
     */
    public void setDatabase(DatabaseAPI database) {
        this.database = database;
    }

    @Override
    public SequencedOperation fetchFeaturedRecipe(final RecipeRepository.SingleRecipeSuccessReponse response,
            final RecipeRepository.FailureResponse failureResponse,
            final RecipeRepository.CancelResponse cancelResponse) {
        checkInitialized();

        // No cache step is built. The CloudAPI operation is returned directly with a fixed filter
        // string, and FetchRecipeCallback receives the result for response.
        return cloudApi.searchDocuments(RecipeDocType.RECIPE, "random|true$COMMAND|RANDOM;NO_CACHE", 1, 1,
                new FetchRecipeCallback(this, response, failureResponse),
                new FailureForwarder(this, failureResponse),
                new CancelForwarder(this, cancelResponse), 0);
    }

    public CloudAPI getCloudApi() {
        return cloudApi;
    }
}

/*
 * Declares how the use-case actors ask for recipes, video tricks and documents without knowing
 * where they come from. Every method takes its inputs and three callbacks, and hands back a
 * SequencedOperation. The success callback differs by the shape of the result: one document, a
 * page of items with a total, a list of strings, or counts. The failure and cancel callbacks are
 * the same for every method. List results carry totalCount beside the items, and every load result
 * carries a fromCache flag.
 */
package com.draderen.nestlecocina.applogic.boundaries.repositories;

import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.applogic.entities.recipe.DocumentSearchFilter;
import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;
import com.draderen.nestlecocina.applogic.entities.recipe.VideoTrick;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;

import java.util.List;

/**
 * Where the actors get recipes and documents. Each call returns an operation that the caller
 * starts; its answer comes through one of the given responses.
 */
public interface RecipeRepository {

	interface CancelResponse {
		void onCancel();
	}

	interface FailureResponse {
		void onFailure(Exception exception);
	}

	interface MultipleDocumentsSuccessResponse {
		/**
		 * totalCount is passed apart from documents, so it can exceed the list's size when a page
		 * holds only part of the matches.
		 */
		void onDocumentsLoaded(List<Document> documents, int totalCount, boolean fromCache);
	}

	interface MultipleRecipesSuccessResponse {
		void onRecipesLoaded(List<Recipe> recipes, int totalCount, boolean fromCache);
	}

	interface MultipleVideoTricksSuccessResponse {
		void onVideoTricksLoaded(List<VideoTrick> videoTricks, int totalCount, boolean fromCache);
	}

	interface SingleDocumentSuccessReponse {
		void onDocumentLoaded(Document document, boolean fromCache);
	}

	interface SingleRecipeSuccessReponse {
		void onRecipeLoaded(Recipe recipe, boolean fromCache);
	}

	interface StringListSuccessReponse {
		void onStringsLoaded(List<String> strings, boolean fromCache);
	}

	interface ToggleFavoriteSuccessReponse {
		void onFavoriteToggled(int numFavorites);
	}

	interface VoidSuccessResponse {
		void onCompleted();
	}

	interface VoteSuccessReponse {
		/**
		 * The numbers arrive as count, points and average, in that order; voteCount and votePoints
		 * are both int, so swapping them still compiles.
		 */
		void onVoted(int voteCount, int votePoints, float averageRating);
	}

	/**
	 * page picks which slice of the matches is returned and filters narrow them; unlike
	 * fetchDocuments, no page size is passed here.
	 */
	SequencedOperation fetchRecipes(int page, DocumentSearchFilter filters, MultipleRecipesSuccessResponse response,
			FailureResponse failureResponse, CancelResponse cancelResponse);

	SequencedOperation fetchVideoTricks(int page, DocumentSearchFilter filters, MultipleVideoTricksSuccessResponse response,
			FailureResponse failureResponse, CancelResponse cancelResponse);

	/**
	 * vote is the points given by this vote; recipeId says which recipe receives them.
	 */
	SequencedOperation voteRecipe(long recipeId, int vote, VoteSuccessReponse successResponse,
			FailureResponse failureResponse, CancelResponse cancelResponse);

	SequencedOperation fetchDocument(long identifier, SingleDocumentSuccessReponse response,
			FailureResponse failureResponse, CancelResponse cancelResponse);

	SequencedOperation deleteDocument(long identifier, VoidSuccessResponse response,
			FailureResponse failureResponse, CancelResponse cancelResponse);

	/**
	 * The answer is a plain list of strings, one entry per value of the given attribute type.
	 */
	SequencedOperation fetchAttributeValues(AttributeType type, StringListSuccessReponse successResponse,
			FailureResponse failureResponse, CancelResponse cancelResponse);

	/**
	 * docType chooses which kind of document is searched, with RecipeDocType.ALL covering every
	 * kind; page and pageSize choose the slice.
	 */
	SequencedOperation fetchDocuments(RecipeDocType docType, DocumentSearchFilter filters, int page, int pageSize,
			MultipleDocumentsSuccessResponse response, FailureResponse failureResponse, CancelResponse cancelResponse);

	SequencedOperation fetchAllDocuments(MultipleDocumentsSuccessResponse response,
			FailureResponse failureResponse, CancelResponse cancelResponse);

	SequencedOperation fetchRecipe(SingleRecipeSuccessReponse response,
			FailureResponse failureResponse, CancelResponse cancelResponse);

	SequencedOperation fetchSuggestions(StringListSuccessReponse response,
			FailureResponse failureResponse, CancelResponse cancelResponse);

	/**
	 * Works from a whole Recipe rather than an id, with the same paging as fetchDocuments.
	 */
	SequencedOperation fetchRelatedRecipes(Recipe recipe, int page, int pageSize, MultipleRecipesSuccessResponse response,
			FailureResponse failureResponse, CancelResponse cancelResponse);

	SequencedOperation fetchDocumentBySlug(String slug, SingleDocumentSuccessReponse response,
			FailureResponse failureResponse, CancelResponse cancelResponse);

	/**
	 * favorite true adds the recipe and false removes it; numFavorites is the count reported after
	 * the change.
	 */
	SequencedOperation setFavorite(boolean favorite, long recipeId, ToggleFavoriteSuccessReponse response,
			FailureResponse failureResponse, CancelResponse cancelResponse);

	SequencedOperation fetchFeaturedRecipe(SingleRecipeSuccessReponse response,
			FailureResponse failureResponse, CancelResponse cancelResponse);
}

/*
 * A step of a sequenced operation that loads one recipe from the cloud. With no result from the
 * previous step, it runs a one-document search with a fixed query. With a previous Recipe, it
 * refetches that recipe by its document id. Each cloud call gets its own success, failure and
 * cancel handler, each built from this step and the sequence's completion callback. Those handlers
 * read the repository and listeners stored here, and the operation returned by either call is
 * started at the end.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeDocType;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.CancelResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.FailureResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.SingleRecipeSuccessReponse;
import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation.SequencerStep;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation.SequencerStepCompleted;

class PersistentCloudRecipeRepository$2 implements SequencedOperation.SequencerStep
{
	final PersistentCloudRecipeRepository					repository;
	/**
	 * Listeners given by the caller and read by the handlers through this step. The success
	 * listener is checked for null before use, so it may be absent.
	 */
	final RecipeRepository.SingleRecipeSuccessReponse		successResponse;
	final RecipeRepository.FailureResponse					failureResponse;
	final RecipeRepository.CancelResponse					cancelResponse;
											
	PersistentCloudRecipeRepository$2(final PersistentCloudRecipeRepository repository,
										final RecipeRepository.SingleRecipeSuccessReponse successResponse,
										final RecipeRepository.FailureResponse failureResponse,
										final RecipeRepository.CancelResponse cancelResponse)
	{
		this.repository = repository;
		this.successResponse = successResponse;
		this.failureResponse = failureResponse;
		this.cancelResponse = cancelResponse;
	}
	
	@Override
	public void cancel()
	{
		// Cancelling only reports to the cancel listener through the repository's notifyCancelled.
		this.repository.notifyCancelled(this.cancelResponse);
	}
	
	@Override
	public void execute(final Object previousResult, final SequencedOperation.SequencerStepCompleted completed)
	{
		SequencedOperation operation;
		// A null previous result selects the search branch; any other value is treated as a recipe
		// to refetch.
		if (previousResult == null)
		{
			// No recipe yet: ask the cloud for one random recipe
			operation = this.repository.cloudApi.searchDocuments(RecipeDocType.RECIPE,
																"random|true$COMMAND|RANDOM;NO_CACHE",
																1,
																1,
																new PersistentCloudRecipeRepository$2$1(this, completed),
																new PersistentCloudRecipeRepository$2$2(this, completed),
																new PersistentCloudRecipeRepository$2$3(this, completed),
																0);
		}
		else
		{
			// The cast assumes every non-null previous result is a Recipe; any other type throws
			// ClassCastException here, before any cloud call is made.
			final Recipe previousRecipe = (Recipe)previousResult;
			// The cached recipe is fetched again by its id.
			operation = this.repository.cloudApi.fetchDocumentById(previousRecipe.getDocumentId(),
																	 new PersistentCloudRecipeRepository$2$4(this, completed),
																	 new PersistentCloudRecipeRepository$2$5(this, completed),
																	 new PersistentCloudRecipeRepository$2$6(this, completed),
																	 0);
		}
		
		// Neither branch starts its operation itself, so the single start call here covers both
		// the search and the fetch by id.
		operation.start();
	}
}

/*
 * A sequence step that fetches the values of one attribute type from the cloud and keeps them in
 * the local database cache. execute ignores the previous result and asks cloudApi for the values
 * of type, giving a success, failure and cancel handler that each hold this step and the
 * completion callback. It then starts the returned operation. The success handler stores the
 * values under cacheKey and reports them to the listeners held here.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.applogic.boundaries.repositories.AttributeType;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.CancelResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.FailureResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.StringListSuccessReponse;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation.SequencerStep;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation.SequencerStepCompleted;

class PersistentCloudRecipeRepository$24 implements SequencedOperation.SequencerStep
{
	final PersistentCloudRecipeRepository					repository;
	/**
	 * Sent to fetchAttributeValues; the cache key is given separately and does not come from it.
	 */
	final AttributeType										type;
	final String											cacheKey;
	/**
	 * May be null. The success handler then still caches the values and completes the step, and
	 * only skips the posting.
	 */
	final RecipeRepository.StringListSuccessReponse			successResponse;
	final RecipeRepository.FailureResponse					failureResponse;
	final RecipeRepository.CancelResponse					cancelResponse;
														
	PersistentCloudRecipeRepository$24(final PersistentCloudRecipeRepository repository,
										final AttributeType type,
										final String cacheKey,
										final RecipeRepository.StringListSuccessReponse successResponse,
										final RecipeRepository.FailureResponse failureResponse,
										final RecipeRepository.CancelResponse cancelResponse)
	{
		this.repository = repository;
		this.type = type;
		this.cacheKey = cacheKey;
		this.successResponse = successResponse;
		this.failureResponse = failureResponse;
		this.cancelResponse = cancelResponse;
	}
	
	@Override
	public void cancel()
	{
		// Cancelling only reports to the cancel listener through the repository.
		this.repository.notifyCancelled(this.cancelResponse);
	}
	
	@Override
	public void execute(final Object previousResult, final SequencedOperation.SequencerStepCompleted completed)
	{
		final SequencedOperation operation = this.repository.cloudApi.fetchAttributeValues(this.type,
																							new PersistentCloudRecipeRepository$24$1(this, completed),
																							new PersistentCloudRecipeRepository$24$2(this, completed),
																							new PersistentCloudRecipeRepository$24$3(this, completed),
																							0);
		operation.start();
	}
}

/*
 * A sequence step that serves a list of strings from the local database cache. execute ignores the
 * previous result and hands the database a task. That task looks up cacheKey, posts any cached
 * values to the success listener, and completes the step with them, or with null when nothing is
 * cached. Cancelling only reports to the cancel listener.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.CancelResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.FailureResponse;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository.StringListSuccessReponse;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation.SequencerStep;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation.SequencerStepCompleted;

class PersistentCloudRecipeRepository$23 implements SequencedOperation.SequencerStep
{
	final PersistentCloudRecipeRepository				repository;
	/**
	 * Key passed to getCacheCommand. A missing entry is not treated as an error.
	 */
	final String										cacheKey;
	final RecipeRepository.StringListSuccessReponse		successResponse;
	final RecipeRepository.FailureResponse				failureResponse;
	final RecipeRepository.CancelResponse				cancelResponse;
						
	PersistentCloudRecipeRepository$23(final PersistentCloudRecipeRepository repository,
										final String cacheKey,
										final RecipeRepository.StringListSuccessReponse successResponse,
										final RecipeRepository.FailureResponse failureResponse,
										final RecipeRepository.CancelResponse cancelResponse)
	{
		this.repository = repository;
		this.cacheKey = cacheKey;
		this.successResponse = successResponse;
		this.failureResponse = failureResponse;
		this.cancelResponse = cancelResponse;
	}
	
	@Override
	public void cancel()
	{
		this.repository.notifyCancelled(this.cancelResponse);
	}
	
	@Override
	public void execute(final Object previousResult, final SequencedOperation.SequencerStepCompleted completed)
	{
		// execute returns at once; completion is signalled later from the database task through
		// completed.
		this.repository.database.execute(new PersistentCloudRecipeRepository$23$1(this, completed));
	}
}

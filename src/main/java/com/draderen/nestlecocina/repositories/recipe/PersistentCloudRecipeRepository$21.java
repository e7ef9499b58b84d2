/*
 * Failure handler that, unlike the sequence-step handlers, holds no completion callback. On
 * failure it only passes the exception unchanged to the repository's notifyFailure with the
 * caller's failure listener.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI;

class PersistentCloudRecipeRepository$21 implements CloudAPI.FailureResponse
{
	final PersistentCloudRecipeRepository			repository;
	final RecipeRepository.FailureResponse			failureResponse;
	
	PersistentCloudRecipeRepository$21(final PersistentCloudRecipeRepository repository,
									   final RecipeRepository.FailureResponse failureResponse)
	{
		this.repository = repository;
		this.failureResponse = failureResponse;
	}
	
	@Override
	public void onFailure(final Exception exception)
	{
		this.repository.notifyFailure(this.failureResponse, exception);
	}
}

package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository$CancelResponse;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI$CancelResponse;

/**
 * Cancel handler for a single cloud call. It forwards the cancellation to the caller's cancel
 * listener.
 */
class PersistentCloudRecipeRepository$22 implements CloudAPI$CancelResponse
{
	final PersistentCloudRecipeRepository			repository;
	final RecipeRepository$CancelResponse			cancelResponse;
	
	PersistentCloudRecipeRepository$22(final PersistentCloudRecipeRepository repository,
									   final RecipeRepository$CancelResponse cancelResponse)
	{
		this.repository = repository;
		this.cancelResponse = cancelResponse;
	}
	
	@Override
	public void onCancel()
	{
		PersistentCloudRecipeRepository.notifyCancelled(this.repository, this.cancelResponse);
	}
}

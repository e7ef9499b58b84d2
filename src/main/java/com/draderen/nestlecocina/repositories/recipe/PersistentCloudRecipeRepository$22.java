/*
 * Cancel handler that holds no completion callback. On cancel it only forwards to the repository's
 * notifyCancelled with the caller's cancel listener, and has no sequence to finish.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI;

class PersistentCloudRecipeRepository$22 implements CloudAPI.CancelResponse
{
	final PersistentCloudRecipeRepository			repository;
	final RecipeRepository.CancelResponse			cancelResponse;
	
	PersistentCloudRecipeRepository$22(final PersistentCloudRecipeRepository repository,
									   final RecipeRepository.CancelResponse cancelResponse)
	{
		this.repository = repository;
		this.cancelResponse = cancelResponse;
	}
	
	@Override
	public void onCancel()
	{
		this.repository.notifyCancelled(this.cancelResponse);
	}
}

/*
 * Success handler for a cloud vote on one recipe. It hands the database a task that stores the
 * returned stats under recipeKey. Then, if a listener was supplied, it posts the same three values
 * to that listener.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI;
import com.draderen.nestlecocina.utils.Utils;

class PersistentCloudRecipeRepository$20 implements CloudAPI.VoteSuccessReponse
{
	final PersistentCloudRecipeRepository		repository;
	final long									recipeKey;
	final RecipeRepository.VoteSuccessReponse	successResponse;
	
	PersistentCloudRecipeRepository$20(final PersistentCloudRecipeRepository repository,
										final long recipeKey,
										final RecipeRepository.VoteSuccessReponse successResponse)
	{
		this.repository = repository;
		this.recipeKey = recipeKey;
		this.successResponse = successResponse;
	}
	
	@Override
	public void onVote(final int voteCount,
						final int votePoints,
						final float ratio)
	{
		// The database update is handed off whether or not a listener exists, so the local stats
		// follow the vote even for callers that ignore the result.
		this.repository.database.execute(new PersistentCloudRecipeRepository$20$1(this, voteCount, votePoints, ratio));
		
		if (this.successResponse != null)
		{
			Utils.runOnUiThread(new PersistentCloudRecipeRepository$20$2(this, voteCount, votePoints, ratio));
		}
	}
}

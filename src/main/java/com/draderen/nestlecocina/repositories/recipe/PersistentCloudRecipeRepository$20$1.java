package com.draderen.nestlecocina.repositories.recipe;

/**
 * Stores the vote counts and ratio for the recipe in the local database. It runs through the
 * database executor.
 */
class PersistentCloudRecipeRepository$20$1 implements Runnable
{
	final PersistentCloudRecipeRepository$20		owner;
	final int										first;
	final int										second;
	final float										ratio;
	
	PersistentCloudRecipeRepository$20$1(final PersistentCloudRecipeRepository$20 owner,
										 final int first, final int second, final float ratio)
	{
		this.owner = owner;
		this.first = first;
		this.second = second;
		this.ratio = ratio;
	}
	
	@Override
	public void run()
	{
		this.owner.repository.database.updateDocumentStats(this.owner.recipeKey, this.first, this.second, this.ratio);
	}
}
